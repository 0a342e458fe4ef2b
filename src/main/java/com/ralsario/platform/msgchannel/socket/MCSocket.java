/*
 * Blocking TCP client. init connects with a five-second timeout, sets buffer sizes and options,
 * then starts a ReceiveThread that reads 52-byte headers, each followed by a body of the length
 * the header states. Status, errors and messages go to the ISocketCallbackListener given to the
 * constructor, and MCSocket implements the same interface and forwards to it. mIsConnected is the
 * shared switch: send refuses to write without it, the receive loop runs while it is set, and any
 * read, write or header failure clears it. close clears the callback first so the listener gets no
 * further events, then stops the thread and closes the streams and socket.
 */
package com.ralsario.platform.msgchannel.socket;

import android.util.Log;

import com.ralsario.platform.msgchannel.util.BitConverter;
import com.ralsario.platform.msgchannel.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public class MCSocket implements ISocketCallbackListener {

    private final String mTag = getClass().getSimpleName();
    private final int SEND_BUFFER_SIZE = 65536; // 64KB
    /**
     * Also the upper bound on the chunk buffer used to read a message body.
     */
    private final int RECEIVE_BUFFER_SIZE = 262144; // 256KB
    /**
     * Milliseconds that init waits for the TCP connect before failing.
     */
    private final int DEFAULT_CONNECT_TIMEOUT = 5000;

    private ISocketCallbackListener mCallback = null;
    private boolean mIsConnected = false; // 是否能发送数据到服务器
    private int mConnectTimeout = DEFAULT_CONNECT_TIMEOUT; // 连接服务器超时时间
    private ReceiveThread mSocketReceiveThread = null; // 接收消息线程
    private Socket mSocket = null; // 客户端与服务端连接套接字
    private InputStream mInputStream = null; // 从服务端传过来的到的输入流
    private OutputStream mOutputStream = null; // 发送到服务端的输出流


    /**
     * Rejecting a null listener means mCallback starts non-null; only close sets it back to null.
     */
    public MCSocket(ISocketCallbackListener callbackListener) throws Exception {
        if (callbackListener == null) {
            throw new Exception("ReceiveListener is null!");
        } else {
            mCallback = callbackListener;
        }
    }

    /**
     * 成功接收到数据回调
     *
     * @param header
     * @param body
     */
    public void onReceive(Header header, byte[] body) {
        // After close the callback is null, so messages or errors from a still-running thread are
        // dropped here.
        if (mCallback != null) {
            mCallback.onReceive(header, body);
        }
    }

    /**
     * 接收或发送错误时回调
     *
     * @param errorCode
     * @param err
     */
    public void onError(int errorCode, int err) {
        if (mCallback != null) {
            mCallback.onError(errorCode, err);
        }
    }

    public boolean isConnect() {
        return mIsConnected;
    }

    private void setIsConnected(boolean isConnected) {
        this.mIsConnected = isConnected;
    }

    /**
     * 初始化Socket
     *
     * @param ip
     * @param port
     */
    public void init(String ip, int port) {
        // A second init while connected opens no new socket and reports code 100000, the same code
        // a successful connect reports below.
        if (mIsConnected) {
            onError(100000, -1);
            return;
        }

        // An empty host or port 0 is rejected with code 100006 before any socket is created.
        if (ip == null || ip.length() == 0 || port == 0) {
            onError(100006, -1);
            return;
        }

        try {
            this.mSocket = new Socket();

            Log.d(mTag,  "连接服务器，发送缓冲区：" + SEND_BUFFER_SIZE + " 接收缓冲区：" + RECEIVE_BUFFER_SIZE);

            // 连接服务器
            mSocket.connect(new InetSocketAddress(ip, port), this.mConnectTimeout);

            // 设置流的相关属性
            mSocket.setSendBufferSize(SEND_BUFFER_SIZE);
            mSocket.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);
            // Turns off Nagle's algorithm, so small packets are sent at once instead of being held
            // back to merge.
            mSocket.setTcpNoDelay(true);
            // Linger on with a zero timeout makes close reset the connection at once and discard
            // any unsent data.
            mSocket.setSoLinger(true, 0);

            // 获得客户端的输入输出流
            mInputStream = mSocket.getInputStream();
            mOutputStream = mSocket.getOutputStream();

            // 连接成功
            setIsConnected(mSocket.isConnected());
        } catch (Exception e) {
            // Any connect or setup exception leaves the object disconnected, and the branch below
            // then reports 100001.
            setIsConnected(false);
            Log.e(mTag,  "desc=IMSocket_init_exception " + LogUtil.getStackTraceString(e));
        }

        // The thread is started only after both streams are set, because its loop reads
        // mInputStream straight away.
        if (mIsConnected) {
            mSocketReceiveThread = new ReceiveThread();
            mSocketReceiveThread.start();

            Log.d(mTag, "连接服务器成功");

            // Success is reported through onError, using code 100000 with err -1. Failure uses
            // 100001.
            onError(100000, -1);
        } else {
            Log.e(mTag,  "desc=closeSocketFailure！");
            onError(100001, -1);
        }
    }

    /**
     * 关闭Socket连接
     */
    public void close() {
        Log.d(mTag, "关闭Socket输入输出流，关闭Socket端口监听");

        // 取消回调
        this.mCallback = null;

        // 设置状态
        setIsConnected(false);

        // 关闭读取数据线程
        try {
            // Interrupting the thread does not by itself end its loop, which checks mIsConnected.
            // That flag was cleared above.
            if (mSocketReceiveThread != null) {
                mSocketReceiveThread.interrupt();
                mSocketReceiveThread = null;
            }
        } catch (Exception e) {
            Log.e(mTag,  "desc=closeReceiveThreadException " + LogUtil.getStackTraceString(e));
        }

        if (mSocket != null) {
            // 关闭输入流
            try {
                if (mInputStream != null) {
                    mInputStream.close();
                }
            } catch (IOException e) {
                Log.e(mTag,  "desc=MCSocket.inputStream_close_exception " + LogUtil.getStackTraceString(e));
            }

            // 关闭输出流
            try {
                if (mOutputStream != null) {
                    mOutputStream.close();
                }
            } catch (IOException e) {
                Log.e(mTag,  "desc=MCSocket.outputStream_close_exception " + LogUtil.getStackTraceString(e));
            }

            // 关闭Socket
            try {
                if (mSocket.isConnected()) {
                    mSocket.close();
                }
            } catch (IOException e) {
                Log.e(mTag,  "desc=IMSocket_close_exception " + LogUtil.getStackTraceString(e));
            }
            // Cleared so that a later init builds a new Socket.
            mSocket = null;
        }
    }

    /**
     * 发送包含数据的包
     *
     * @param header
     * @param body
     */
    public void send(Header header, byte[] body) {
        // 没有连接，直接return
        if (!mIsConnected) {
            Log.e(mTag,  "desc=send_data_failure" + " reason=socket_not_connected" + " head=" + header);
            return;
        }

        if (header == null) {
            Log.e(mTag,  "desc=send_data_failure reason=header_isnull");
            return;
        }

        // Read before writing so the error report can still name the sequence number if the write
        // throws.
        int seq = header.getSeq();
        int errorCode = 0;
        try {
            // With no body only the header is sent, and its length field is forced to 0 so the
            // peer reads no body.
            if (body == null) {
                // 数据Body的长度为0
                if (header.getBodyLength() != 0) {
                    header.setBodyLength(0);
                }
                mOutputStream.write(header.getBytes());
                mOutputStream.flush();
            } else {
                // 数据Body的长度
                if (header.getBodyLength() != body.length) {
                    header.setBodyLength(body.length);
                }
                mOutputStream.write(header.getBytes());
                mOutputStream.write(body);
                mOutputStream.flush();
            }
        } catch (Exception e) {
            Log.e(mTag,  "desc=send_data_failure " + LogUtil.getStackTraceString(e));

            // Marks the socket dead, so later sends return early and the receive loop stops at its
            // next check.
            setIsConnected(false);
            errorCode = 1000002;
        }

        if (errorCode != 0) {
            Log.e(mTag,  "desc=send_data_failure seq=" + seq + " ErrorCode=" + errorCode);
            if (mCallback != null) {
                // The err argument carries the failed packet's seq, so the listener can tell which
                // send failed.
                onError(errorCode, seq);
            }
        } else {
            Log.d(mTag,  "desc=send_data_success seq=" + seq + " ErrorCode=" + errorCode);
        }
    }

    /**
     * 接收数据线程类
     *
     */
    class ReceiveThread extends Thread {

        final Object lock = new Object();

        /**
         * 执行方法
         *
         * @see Runnable#run()
         */
        @Override
        public void run() {
            // The lock is held for the thread's whole run.
            synchronized (lock) {
                // The flag is checked once per message. close and every error path below clear it,
                // which ends the loop.
                while (mIsConnected) {
                    Header header = null;
                    byte[] body = null;
                    // break receive leaves only this try block, not the while loop. Control then
                    // reaches the log and the null-header check, and the loop ends on the cleared
                    // flag.
                    receive:
                    try {
                        // 读取消息头
                        byte[] headBuffer = new byte[52];
                        // Reads repeat until all 52 header bytes arrive or the stream ends. For
                        // example, reads of 30 then 22 bytes fill the header, while 30 then -1
                        // stops the loop with currentSize at -1.
                        int headCount = 0;
                        int currentSize = 0;// 已经接收了多少个
                        do {
                            currentSize = mInputStream.read(headBuffer, headCount, headBuffer.length - headCount);
                            headCount = headCount + currentSize;
                        } while (headCount != headBuffer.length && currentSize != -1);

                        // 如果读取到的字节为-1，则证明该连接为off的，彻底断开连接
                        if (currentSize == -1) {
                            Log.e(mTag,  "服务器断开了连接（注意：这里认为是KeepAlive超时，需要重连）");
                            setIsConnected(false);

                            // 通知客户端连接已断开
                            onError(100003, -1);
                            // header is still null here, so no message is delivered. The loop then
                            // exits because the flag was cleared.
                            break receive;
                        }

                        try {
                            header = Header.streamToHeader(headBuffer);
                        } catch (Exception exp) {
                            // 头值不对(魔法数字、版本不兼容，数据长度) 数据错误
                            Log.e(mTag,
                                    "desc=receive_data_head_error headInt=" + BitConverter.byteArrayToLong(headBuffer, 0));

                            setIsConnected(false);
                            // 通知客户端连接已断开
                            onError(100004, -1);
                            // continue skips the delivery step, and the loop ends because the flag
                            // was just cleared.
                            continue;
                        }

                        if (header == null) {
                            break receive;
                        }

                        // 校验头的正确性
                        if (header.getMagicNum() != 538251543) {
                            // A wrong magic value is handled like a header that could not be
                            // parsed: the connection is marked down and code 100004 is reported.
                            Log.e(mTag,  "desc=receive_data_magic_num_error head=" + header.toString());

                            setIsConnected(false);
                            // 通知客户端连接已断开
                            onError(100004, -1);
                            continue;
                        }

                        // Any version below 1 is rejected the same way, with code 100004.
                        if (header.getVersion() < 1) {
                            Log.e(mTag,  "desc=receive_data_version_error head=" + header.toString());
                            setIsConnected(false);
                            // 通知客户端连接已断开
                            onError(100004, -1);
                            continue;
                        }

                        // A length of zero or less means no body follows, and the header is still
                        // delivered with a null body.
                        if (header.getBodyLength() <= 0) {
                            body = null;
                        } else {
                            // 读取包体
                            int bodyLength = header.getBodyLength();
                            // The body is read in chunks of at most 256 KB. For a 600000-byte body
                            // the chunk is 262144 bytes, and each read asks for at most
                            // min(262144, bytes still missing). The last read therefore asks for
                            // no more than 75712 bytes, and any read may return fewer.
                            int chunkSize = Math.min(bodyLength, RECEIVE_BUFFER_SIZE);
                            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream(chunkSize);
                            byte[] chunk = new byte[chunkSize];
                            int bodyCount = 0;
                            int bodyCurrentSize = 0;
                            while (bodyCount < bodyLength) {
                                bodyCurrentSize = mInputStream.read(chunk, 0,
                                        Math.min(chunk.length, bodyLength - bodyCount));
                                // The stream ended partway through the body, so reading stops with
                                // bodyCount below bodyLength.
                                if (bodyCurrentSize == -1) {
                                    break;
                                }
                                bodyStream.write(chunk, 0, bodyCurrentSize);
                                bodyCount = bodyCount + bodyCurrentSize;
                            }
                            body = bodyStream.toByteArray();

                            // 如果读取到的字节为-1，则丢弃该消息
                            if (bodyCurrentSize == -1) {
                                // The partial message is dropped by clearing header, so it is
                                // never delivered.
                                header = null;
                            }
                        }
                    } catch (Exception e) {
                        // Any other I/O failure ends the loop: the flag is cleared and code 100003
                        // is reported.
                        Log.e(mTag,  "接收数据处理时异常（注意：这里的异常错误可以忽略通常认为断网了）"); // 异常错误也必须停止接受
                        setIsConnected(false);
                        // 通知客户端连接已断开
                        onError(100003, -1);
                    }

                    Log.d(mTag,  "收到消息 " + header +" body:" + Arrays.toString(body));
                    // 通知收到消息
                    if (header != null) {
                        // The listener runs on this receive thread, so the next header is not read
                        // until onReceive returns.
                        onReceive(header, body);
                    }
                }
            }
        }
    }
}
