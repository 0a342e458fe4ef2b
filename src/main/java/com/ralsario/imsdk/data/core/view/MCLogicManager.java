/*
 * Singleton facade that forwards each client request to one of six logic objects, logging the
 * arguments first. init must run before the rest. It stores the app code and context in static
 * BaseLogic fields, then starts MCControlManager with a config from ControlConfigFactory, the
 * ReConnectLogic singleton and the test flag, and registers ControlNotifyCallBack. Listener fields
 * are set and cleared through register/unregister pairs. Being protected, they can be read by
 * other classes in this package.
 */
package com.ralsario.imsdk.data.core.view;

import android.content.Context;

import com.ralsario.imsdk.data.core.bean.c2c.ChatMessage;
import com.ralsario.imsdk.data.core.bean.c2c.MarkChatMsgReadRequest;
import com.ralsario.imsdk.data.core.bean.c2c.UpdateMessageContentRequest;
import com.ralsario.imsdk.data.core.bean.c2s.ClientMessage;
import com.ralsario.imsdk.data.core.bean.c2s.DeleteMessage;
import com.ralsario.imsdk.data.core.bean.user.UserLoginRequest;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.control.MCControlManager;

import unnamed.ChatLog;

/**
 * 逻辑业务管理类
 *
 */
public final class MCLogicManager {

    private static final String TAG = "MCLogicManager";


    /**
     * Changed only by openReceiveNotifyCallback and closeReceiveNotifyCallback; it starts false.
     */
    protected boolean mNotifyCanCallback = false;
    /**
     * Each listener stays null until its register method is called. A later register call replaces
     * the previous listener, and the matching unregister method sets it back to null.
     */
    protected ILogicNotifyListener logicNotifyListener;
    protected ImLogicListener iLogicImListener;
    protected MCLogicCallbackListener iLogicPullSessionListener;
    protected ILogicKickOutListener iLogicKickOutListener;

    /**
     * socket长连接状态回调
     */
    private ILogicNotifyListener onSocketStatusChangeListener;
    /**
     * One logic object per request type. All are created in the private constructor and never
     * reassigned, so none is null once getInstance returns.
     */
    private MessageSendLogic messageSendLogic = null;
    private UpdateMessageLogic updateMessageLogic = null;
    private UserLogic userLogic = null;
    private ChatLogic chatLogic = null;
    private PullLogic pullLogic = null;
    private DeleteLogic deleteLogic = null;


    /**
     * 私有化
     */
    private MCLogicManager() {
        messageSendLogic = new MessageSendLogic();
        userLogic = new UserLogic();
        chatLogic = new ChatLogic();
        pullLogic = new PullLogic();
        updateMessageLogic = new UpdateMessageLogic();
        deleteLogic = new DeleteLogic();
    }

    private static volatile MCLogicManager instance = null;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock stops two threads from both creating one.
     */
    public static MCLogicManager getInstance() {

        if (instance == null) {
            synchronized (MCLogicManager.class) {
                if (instance == null) {
                    instance = new MCLogicManager();
                }
            }
        }

        return instance;
    }

    public void closeReceiveNotifyCallback() {
        mNotifyCanCallback = false;
    }

    /**
     * Closes the socket owned by MCControlManager directly, without going through any logic
     * object.
     */
    public void closeTcpChannel() {
        MCControlManager.getInstance().closeSocket();
    }

    /**
     * 删除聊天消息
     * @param deleteMessage
     */
    public void deletesynchro(DeleteMessage deleteMessage) {
        ChatLog.v("deletesynchro", " message:" + deleteMessage);
        // DeleteLogic gets no listener, so this call reports no result back to the caller.
        deleteLogic.deleteMessage(deleteMessage);
    }

    /**
     * Returns null after unregisterSessionNotify or before any registration.
     */
    public MCLogicCallbackListener getLogicPullSessionListener() {
        return iLogicPullSessionListener;
    }

    public ILogicNotifyListener getOnSocketStatusChangeListener() {
        return onSocketStatusChangeListener;
    }

    /**
     * 初始化
     *
     * @param appCode appCode
     * @param context 上下文
     * @param isTest  true 测试, false 产生
     */
    public void init(AppCodeEnum appCode, Context context, boolean isTest) throws Exception {
        ChatLog.w(TAG, " appCode:" + appCode + " context:" + context + " isTest:" + isTest);
        // These statics are set before the control layer starts, so classes extending BaseLogic,
        // such as KeepAliveLogic, see this app code and context. KeepAliveLogic returns early
        // while the app code is still null.
        BaseLogic.appCodeEnum = appCode;
        BaseLogic.context = context;
        //参数配置//
        MCControlManager.getInstance().init(ControlConfigFactory.create(), ReConnectLogic.getInstance(), isTest);
        MCControlManager.getInstance().setControlNotify(ControlNotifyCallBack.getInstance());
    }

    public boolean isConnect() {
        return MCControlManager.getInstance().isConnect();
    }

    /**
     * 登录
     *
     * @param userLoginRequest userLoginRequest
     * @param appType          数量
     * @param callbackListener 回调
     */
    public void login(UserLoginRequest userLoginRequest, int appType, MCLogicCallbackListener callbackListener) {
        ChatLog.v("login", " loginRequest:" + userLoginRequest + " repeatCount:" + appType + " listener:" + callbackListener);
        // appType is passed unchanged to UserLogic together with the caller's listener.
        userLogic.login(userLoginRequest, appType, callbackListener);
    }

    public void logout() {
        userLogic.logout();
    }

    public void openReceiveNotifyCallback() {
        mNotifyCanCallback = true;
    }

    /**
     * 拉取历史会话消息
     *
     * @param pullStartId      开始seqId
     * @param pullNum          拉取数量
     * @param pullPhoneIdLsdpg 对方uid
     * @param pullCallBack     回调
     */
    public void pullHistory(long pullStartId, int pullNum, long pullPhoneIdLsdpg, MCLogicCallbackListener pullCallBack) {
        ChatLog.v("pullHistory", " start:" + pullStartId + " limit:" + pullNum + " toUid:" + pullPhoneIdLsdpg + " listener:" + pullCallBack);
        // Arguments go to PullLogic unchanged, with no checks made here.
        pullLogic.pullHistory(pullStartId, pullNum, pullPhoneIdLsdpg, pullCallBack);
    }

    /**
     * 拉取离线消息
     *
     * @param start
     * @param callbackListener
     */
    public void pullOfflineMessage(long start, MCLogicCallbackListener callbackListener) {
        ChatLog.v("pullOfflineMessage", " offset:" + start + " listener:" + callbackListener);
        pullLogic.pullOfflineMessage(start, callbackListener);
    }

    public void registerImNotify(ImLogicListener iLogicImListener) {
        this.iLogicImListener = iLogicImListener;
    }

    public void registerKickOutNotify(ILogicKickOutListener iLogicKickOutListener) {
        this.iLogicKickOutListener = iLogicKickOutListener;
    }

    /**
     * @param logicNotifyListener
     */
    public void registerNotify(ILogicNotifyListener logicNotifyListener) {
        this.logicNotifyListener = logicNotifyListener;
    }

    /**
     * 注册会话回调
     *
     * @param iLogicPullSessionListener 回调
     */
    public void registerSessionNotify(MCLogicCallbackListener iLogicPullSessionListener) {
        this.iLogicPullSessionListener = iLogicPullSessionListener;
    }

    /**
     * 标记聊天消息已读
     *
     * @param markChatMsgReadRequest markChatMsgReadRequest
     * @param callbackListener       回调
     */
    public void sendChangeChatMsgReadStatusRequest(MarkChatMsgReadRequest markChatMsgReadRequest, MCLogicCallbackListener callbackListener) {
        ChatLog.v("sendChangeChatMsgReadStatusRequest", " request:" + markChatMsgReadRequest + " listener:" + callbackListener);
        // Marking as read goes to the same ChatLogic object that sends chat messages.
        chatLogic.markChatMsgRead(markChatMsgReadRequest, callbackListener);
    }

    /**
     * 聊天消息发送接口
     *
     * @param chatMessage      chatMessage
     * @param callbackListener 回调
     */
    public void sendChatMessage(ChatMessage chatMessage, MCLogicCallbackListener callbackListener) {
        ChatLog.v("sendChatMessage", " message:" + chatMessage + " listener:" + callbackListener);
        chatLogic.sendChatMessage(chatMessage, callbackListener);
    }

    /**
     * 发送消息
     *
     * @param clientMessage    clientMessage
     * @param repeatCount      数量
     * @param callbackListener 回调
     */
    public void sendMessage(ClientMessage clientMessage, int repeatCount, MCLogicCallbackListener callbackListener) {
        ChatLog.v("sendMessage", " message:" + clientMessage + " repeatCount:" + repeatCount + " listener:" + callbackListener);
        // repeatCount is passed unchanged to MessageSendLogic together with the listener.
        messageSendLogic.sendMessage(clientMessage, repeatCount, callbackListener);
    }

    /**
     * Stored apart from logicNotifyListener. Passing null is the only way to clear it, since no
     * unregister method covers it.
     */
    public void setOnSocketStatusChangeListener(ILogicNotifyListener onSocketStatusChangeListener) {
        this.onSocketStatusChangeListener = onSocketStatusChangeListener;
    }

    /**
     * Each unregister method nulls one listener field. Calling it when nothing is registered just
     * leaves the field null.
     */
    public void unRegisterNotify() {
        this.logicNotifyListener = null;
    }

    public void unregisterImNotify() {
        this.iLogicImListener = null;
    }

    public void unregisterKickOutNotify() {
        this.iLogicKickOutListener = null;
    }

    public void unregisterSessionNotify() {
        this.iLogicPullSessionListener = null;
    }

    /**
     * 编辑消息
     *
     * @param request                  request
     * @param updateCallbackListener2s updateCallbackListener2
     */
    public void updateMessageContent(UpdateMessageContentRequest request,
                                     UpdateMessageLogic.UpdateCallbackListener updateCallbackListener2s) {
        ChatLog.v("updateMessageContent", " request:" + request + " UpdateCallbackListener:" + updateCallbackListener2s);
        // Editing reports through UpdateMessageLogic's own listener type instead of
        // MCLogicCallbackListener.
        updateMessageLogic.updateMessageContent(request, updateCallbackListener2s);
    }
}
