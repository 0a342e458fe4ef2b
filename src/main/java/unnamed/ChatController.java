/*
 * Keeps the in-memory conversation with one contact, newest first, backed by the IM message
 * database and filled from stored rows, from server history and from messages as they arrive. Each
 * load merges into the message list without duplicates and re-sorts it, then announces the change
 * to the chat screen as a ChatListEvent or a ChatEventNotifier constant. Sending shows the message
 * at once in sending state, uploads a voice or image file first when there is one, then transmits
 * it and moves that same object to sent or failed. The lists are guarded by the controller's own
 * monitor, and setContact empties them whenever the contact changes.
 */
package unnamed;

import android.content.Context;

import com.ralsario.imsdk.data.business.session.DJIMContacts;
import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;
import com.ralsario.imsdk.data.core.bean.c2c.C2CAckInfo;
import com.ralsario.imsdk.data.core.bean.c2c.ChatInfo;
import com.ralsario.imsdk.data.core.bean.c2c.ChatMessage;
import com.ralsario.imsdk.data.core.bean.c2c.MarkChatMsgReadRequest;
import com.ralsario.imsdk.data.core.bean.pull.PullMsg;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.greendao.DJIMMessageDao;
import com.ralsario.imsdk.data.core.upload.ImageloadManager;
import com.ralsario.imsdk.data.core.upload.bean.ImageItem;
import com.ralsario.imsdk.data.core.view.MCLogicCallbackListener;
import com.ralsario.imsdk.data.core.view.MCLogicManager;
import com.ralsario.imsdk.ui.upload.model.UploadItem;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The conversation with one contact: its messages (newest first), kept in the IM database and
 * filled from the server's history; sends messages and read marks, and tells the chat screen of
 * every change through ChatEventNotifier.
 */
public class ChatController {
    /**
     * Send states stored on each message; the chat list reads them to pick its state label.
     */
    public static final int SEND_STATUS_SENDING = 1;
    public static final int SEND_STATUS_SENT = 2;
    public static final int SEND_STATUS_FAILED = 3;
    private static final String TAG = "ChatController";
    /**
     * Rows read from the database for each loadMore page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Rows read from the database when the chat opens, and also the limit of a reloadHistory pull.
     */
    private static final int LOCAL_SIZE = 50;

    /**
     * Told when a message was accepted by the server or failed.
     */
    public static class SendCallback {
        public void onSendSuccess(DJIMMessage message) {
        }

        public void onSendFailed(int code, DJIMMessage message) {
        }
    }

    /**
     * Orders by msgId, highest first, treating msgId 0 (not yet acknowledged by the server) as the
     * largest so pending sends stay on top; equal ids, two zeros included, fall back to the local
     * timestamp, newest first. Example: ids 12, 0, 15 sort to 0, 15, 12.
     */
    private static final Comparator<DJIMMessage> NEWEST_FIRST = new Comparator<DJIMMessage>() {
        @Override
        public int compare(DJIMMessage a, DJIMMessage b) {
            long x = a.getMsgId() == 0 ? Long.MAX_VALUE : a.getMsgId();
            long y = b.getMsgId() == 0 ? Long.MAX_VALUE : b.getMsgId();
            return x == y ? Long.compare(b.getLocalTimestamp(), a.getLocalTimestamp()) : Long.compare(y, x);
        }
    };

    private DJIMContacts contact;
    /**
     * The conversation as shown, newest first; merge keeps each nonzero msgId only once.
     */
    private final List<DJIMMessage> messages = new ArrayList<>();
    /**
     * Messages received for the open contact that loadNew has not merged yet.
     */
    private final List<DJIMMessage> incoming = new ArrayList<>();
    /**
     * Tasks from runWhenReady that wait for their database read to finish.
     */
    private final List<Runnable> readyTasks = new ArrayList<>();
    private boolean ready;

    /**
     * Server messages arrive already sent, so the state is SENT; the server time fills both
     * timestamps, while the local timestamp is the time of conversion and only breaks sort ties.
     * The read and click flags are true only when their tag is present and set.
     */
    public static DJIMMessage toMessage(ChatInfo info) {
        DJIMMessage message = new DJIMMessage();
        message.setMsgId(info.getMsgId());
        message.setFromUid(info.getFromUid());
        if (info.getFromAppCodeEnum() != null) {
            message.setFromAppCode(info.getFromAppCodeEnum().getAppcode());
        }
        message.setToUid(info.getToUid());
        if (info.getToAppCodeEnum() != null) {
            message.setToAppCode(info.getToAppCodeEnum().getAppcode());
        }
        message.setServerTimestamp(info.getTimestamp());
        message.setTimestamp(info.getTimestamp());
        message.setLocalTimestamp(System.currentTimeMillis());
        message.setIsRead(info.isHasReadTag() && info.getReadTag() == ChatInfo.READED);
        message.setIsClick(info.isHasClickTag() && info.getIsClick() == ChatInfo.ISCLICK);
        message.setSensitiveWords(info.getSensitiveWords());
        message.setSendStatus(SEND_STATUS_SENT);
        message.setContent(MessageContent.fromJson(info.getContent()));
        return message;
    }

    public synchronized void setContact(DJIMContacts contact) {
        // Both lists are kept only when the new contact has the same uid as the current one; a
        // null contact, a first contact or a different uid empties them.
        if (contact == null || this.contact == null || this.contact.getUid() != contact.getUid()) {
            messages.clear();
            incoming.clear();
        }
        this.contact = contact;
    }

    public synchronized DJIMContacts getContacts() {
        return contact;
    }

    public DJIMContacts getTargetInfo() {
        return getContacts();
    }

    public synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Runs the task once the contact's stored messages are read from the database.
     */
    public void runWhenReady(final Runnable task) {
        // The contact is captured now, so a switch of contact before the read finishes can be
        // detected below.
        final DJIMContacts target = getContacts();
        BackgroundExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Reads up to 50 stored rows of this conversation, highest msgId first.
                List<DJIMMessage> stored = target == null ? null : conversation(target).orderDesc(DJIMMessageDao.Properties.MsgId).limit(LOCAL_SIZE).list();
                synchronized (ChatController.this) {
                    // The merge happens only if the same contact object is still open; the task is
                    // queued either way.
                    if (stored != null && target == contact) {
                        merge(stored);
                    }
                    readyTasks.add(task);
                }
                // Runs every queued task in this posted runnable, including tasks that other calls
                // queued.
                runReadyTasks();
            }
        });
    }

    private void runReadyTasks() {
        List<Runnable> tasks;
        synchronized (this) {
            // Copies and clears the queue under the lock, then runs the tasks outside it, so other
            // threads can use the controller while they run.
            tasks = new ArrayList<>(readyTasks);
            readyTasks.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    public void runAfterLogin(final Runnable task) {
        // The task runs only after a successful login; on error it is dropped after logging.
        IMSessionManager.addLoginCallback(new ImListeners.LoginCallback() {
            @Override
            public void onSuccess() {
                task.run();
            }

            @Override
            public void onError(int statusCode) {
                ChatLog.d(TAG, "login failed " + statusCode);
            }
        });
    }

    public synchronized List<DJIMMessage> getMessages() {
        // Returns a copy, so callers can iterate over it while other threads merge.
        return new ArrayList<>(messages);
    }

    /**
     * Pulls limit messages of the conversation after offset from the server.
     */
    public void loadHistory(long offset, int limit, final long uid) {
        MCLogicManager.getInstance().pullHistory(offset, limit, uid, new MCLogicCallbackListener() {
            @Override
            public void responseCallback(BaseCallbackEntity entity) {
                List<DJIMMessage> pulled = new ArrayList<>();
                for (ChatInfo info : ((PullMsg) entity).getMsgList()) {
                    pulled.add(toMessage(info));
                }
                // Every pulled message is stored even if the contact changed in the meantime; only
                // the merge into the shown list needs the uid to still match.
                for (DJIMMessage message : pulled) {
                    save(message);
                }
                synchronized (ChatController.this) {
                    if (contact == null || contact.getUid() != uid) {
                        return;
                    }
                    merge(pulled);
                }
                // In this page, only the contact's unread messages get a read mark.
                markRead(pulled);
                ChatEventNotifier.getInstance().notifyEvent(ChatEventNotifier.LOAD_HISTORY_MESSAGE_FINISHED);
            }

            @Override
            public void responseErrorCodeCallback(int errorcode) {
                ChatLog.d(TAG, "pull history failed " + errorcode);
            }
        });
    }

    public void reloadHistory() {
        DJIMContacts target = getContacts();
        if (target != null) {
            // Fetches the newest 50 again, from the start of the history.
            loadHistory(0, LOCAL_SIZE, target.getUid());
        }
    }

    /**
     * The caller must hold the controller's lock, as every caller here does. A message is skipped
     * when the same object is already present or, for a nonzero msgId, when any entry has that id;
     * messages with msgId 0 are deduplicated only by identity. The list is then sorted again,
     * newest first.
     */
    private void merge(List<DJIMMessage> list) {
        for (DJIMMessage message : list) {
            boolean known = false;
            for (DJIMMessage existing : messages) {
                if (existing == message || (message.getMsgId() != 0 && existing.getMsgId() == message.getMsgId())) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                messages.add(message);
            }
        }
        Collections.sort(messages, NEWEST_FIRST);
    }

    public void refreshChat() {
        ChatListEvent event = new ChatListEvent();
        // Type 1 carries a copy of the whole list.
        event.eventType = 1;
        event.data = getMessages();
        ChatEventNotifier.getInstance().notifyEvent(event);
    }

    public void loadMore() {
        List<DJIMMessage> page = new ArrayList<>();
        DJIMContacts target;
        long oldest = 0;
        synchronized (this) {
            target = contact;
            // The list is newest first, so the last nonzero msgId is the smallest: for ids 0, 40,
            // 35, 31 it is 31, and the next page holds up to 20 stored ids below 31.
            for (DJIMMessage message : messages) {
                if (message.getMsgId() != 0) {
                    oldest = message.getMsgId();
                }
            }
        }
        // With no contact or no acknowledged message the page stays empty, yet the type 3 event is
        // still sent.
        if (target != null && oldest != 0) {
            page = conversation(target).where(DJIMMessageDao.Properties.MsgId.lt(oldest))
                    .orderDesc(DJIMMessageDao.Properties.MsgId).limit(PAGE_SIZE).list();
            synchronized (this) {
                merge(page);
            }
        }
        ChatListEvent event = new ChatListEvent();
        event.eventType = 3;
        event.data = page;
        ChatEventNotifier.getInstance().notifyEvent(event);
    }

    public void loadNew() {
        List<DJIMMessage> fresh;
        synchronized (this) {
            // Drains the queue under the lock, so each received message is merged only once.
            fresh = new ArrayList<>(incoming);
            incoming.clear();
            Collections.sort(fresh, NEWEST_FIRST);
            merge(fresh);
        }
        // When nothing was received, no read marks are sent and no event is raised.
        if (fresh.isEmpty()) {
            return;
        }
        markRead(fresh);
        ChatListEvent event = new ChatListEvent();
        event.eventType = 4;
        event.data = fresh;
        ChatEventNotifier.getInstance().notifyEvent(event);
    }

    /**
     * A message from the open contact waits for the chat screen's LoadNewTask; any message is
     * stored.
     */
    public void onReceive(DJIMMessage message) {
        // The message is stored whoever sent it, and queued only when the sender is the open
        // contact.
        save(message);
        synchronized (this) {
            if (contact == null || contact.getUid() != message.getFromUid()) {
                return;
            }
            incoming.add(message);
        }
        // This is only a signal; the chat screen fetches the messages through loadNew.
        ChatEventNotifier.getInstance().notifyEvent(ChatEventNotifier.MES_URI);
    }

    /**
     * The contact read (type 1) or clicked (type 2) one of the user's messages.
     */
    public void onReadMark(ChatInfo info) {
        try {
            JSONObject mark = new JSONObject(info.getContent());
            // The content is JSON that names the affected msgId and the mark type.
            long msgId = mark.optLong("msgId");
            DJIMMessage target = null;
            synchronized (this) {
                // Only messages already in memory are updated; a mark for any other message is
                // ignored.
                for (DJIMMessage message : messages) {
                    if (message.getMsgId() == msgId) {
                        target = message;
                    }
                }
            }
            if (target == null) {
                return;
            }
            // A click mark sets only the click flag; any other type sets the read flag.
            if (mark.optInt("type") == MarkChatMsgReadRequest.TYPE_CLICK) {
                target.setIsClick(true);
            } else {
                target.setIsRead(true);
            }
            save(target);
            ChatEventNotifier.getInstance().notifyEvent(ChatEventNotifier.MESSAGE_STATE_CHANGE_URI);
        } catch (Exception e) {
            ChatLog.error(TAG, "read mark", e);
        }
    }

    public void send(DJIMMessage message, SendCallback callback) {
        // Shown before transmission, so the user sees it in sending state at once.
        show(message);
        transmit(message, callback);
    }

    public void sendVoice(VoiceContent voice, final SendCallback callback) {
        final DJIMMessage message = createMessage(voice);
        // With no open contact nothing is shown or sent, and the callback is never called.
        if (message == null) {
            return;
        }
        show(message);
        final VoiceContent content = voice;
        ImageloadManager.getInstance(IMSessionManager.getContext()).toUploadVoiceFile(voice.getFilePath(), new ImageloadManager.OnVoiceUploadCallback() {
            @Override
            public void OnVoiceUploadCallback(int code, String msg) {
                // Code 0 means the upload worked and msg is the file's URL; it is set on the
                // content object the message holds, so the transmitted JSON carries it.
                if (code == 0) {
                    content.setUrl(msg);
                    transmit(message, callback);
                } else {
                    fail(message, code, callback);
                }
            }
        });
    }

    public void sendImage(UploadItem item, final SendCallback callback) {
        final ImageContent content = new ImageContent();
        // The local path is set before the message is shown, so the list can draw the picture from
        // disk while it uploads.
        content.setLocalPath(item.getPath());
        final DJIMMessage message = createMessage(content);
        if (message == null) {
            return;
        }
        show(message);
        ImageloadManager.getInstance(IMSessionManager.getContext()).toUploadImage(new ImageItem(item.getPath()), new ImageloadManager.OnImageUploadCallback() {
            @Override
            public void onImageUploadCallback(ImageItem image, int code, String msg) {
                if (code == 0) {
                    content.setUrl(image.getUrl());
                    transmit(message, callback);
                } else {
                    fail(message, code, callback);
                }
            }
        });
    }

    /**
     * Returns null when no contact is open; otherwise MessageFactory builds the message for that
     * contact.
     */
    private DJIMMessage createMessage(MessageContent content) {
        DJIMContacts target = getContacts();
        if (target == null) {
            return null;
        }
        DJIMMessage message = MessageFactory.createMessage(target);
        message.setContent(content);
        return message;
    }

    private void show(DJIMMessage message) {
        message.setSendStatus(SEND_STATUS_SENDING);
        synchronized (this) {
            // Placed at index 0; its msgId of 0 also keeps it at the top when the list is next
            // sorted.
            messages.add(0, message);
        }
        save(message);
        List<DJIMMessage> shown = new ArrayList<>();
        shown.add(message);
        ChatListEvent event = new ChatListEvent();
        // Type 4 with just this message, the same event type loadNew uses for new arrivals.
        event.eventType = 4;
        event.data = shown;
        ChatEventNotifier.getInstance().notifyEvent(event);
    }

    private void transmit(final DJIMMessage message, final SendCallback callback) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setToUid(message.getToUid());
        chatMessage.setToAppCode(AppCodeEnum.getAppByCode(message.getToAppCode()));
        // Only the recipient and the content JSON go to the server; the ack supplies the msgId and
        // server time.
        chatMessage.setContent(message.getContent().toJson());
        MCLogicManager.getInstance().sendChatMessage(chatMessage, new MCLogicCallbackListener() {
            @Override
            public void responseCallback(BaseCallbackEntity entity) {
                C2CAckInfo ack = (C2CAckInfo) entity;
                message.setMsgId(ack.getMsgId());
                message.setServerTimestamp(ack.getTimestamp());
                if (ack.isHasSensitiveWords()) {
                    message.setSensitiveWords(ack.getSensitiveWords());
                }
                message.setSendStatus(SEND_STATUS_SENT);
                synchronized (ChatController.this) {
                    // Sorted again because the message now has a real msgId and moves from the
                    // pending group to its place among the acknowledged ones.
                    Collections.sort(messages, NEWEST_FIRST);
                }
                save(message);
                ChatEventNotifier.getInstance().notifyEvent(ChatEventNotifier.MESSAGE_STATE_CHANGE_URI);
                if (callback != null) {
                    callback.onSendSuccess(message);
                }
            }

            @Override
            public void responseErrorCodeCallback(int errorcode) {
                fail(message, errorcode, callback);
            }
        });
    }

    private void fail(DJIMMessage message, int code, SendCallback callback) {
        // The same message object that the list holds is flagged and stored, so the list shows the
        // failed label after the state-change event.
        message.setSendStatus(SEND_STATUS_FAILED);
        save(message);
        ChatEventNotifier.getInstance().notifyEvent(ChatEventNotifier.MESSAGE_STATE_CHANGE_URI);
        if (callback != null) {
            callback.onSendFailed(code, message);
        }
    }

    /**
     * Sends the pending click mark of a listened voice note and stores the message.
     */
    public void updateMessage(DJIMMessage message) {
        // A click mark is sent only for a pending message that the contact sent; in every case the
        // pending flag is cleared and the message stored.
        if (message.isReadPending() && message.getFromUid() != IMSessionManager.getUserId()) {
            sendMark(message, MarkChatMsgReadRequest.TYPE_CLICK);
        }
        message.setReadPending(false);
        save(message);
    }

    private void markRead(List<DJIMMessage> list) {
        long me = IMSessionManager.getUserId();
        for (DJIMMessage message : list) {
            // The user's own messages and those already read are skipped, so repeat calls send no
            // second mark.
            if (message.getFromUid() != me && !message.getIsRead()) {
                sendMark(message, MarkChatMsgReadRequest.TYPE_READ);
                message.setIsRead(true);
                save(message);
            }
        }
    }

    private void sendMark(DJIMMessage message, int type) {
        MarkChatMsgReadRequest request = new MarkChatMsgReadRequest();
        request.setType(type);
        request.setMsgId(message.getMsgId());
        request.setMsgFromUId(message.getFromUid());
        request.setMsgFromAppCode(message.getFromAppCode());
        // Every mark also reports the message as read; the click flag is set only for click marks.
        // No response listener is given.
        request.setIsRead(ChatInfo.READED);
        request.setIsClick(type == MarkChatMsgReadRequest.TYPE_CLICK ? ChatInfo.ISCLICK : ChatInfo.UNCLICK);
        MCLogicManager.getInstance().sendChangeChatMsgReadStatusRequest(request, null);
    }

    private DJIMMessageDao dao() {
        Context context = IMSessionManager.getContext();
        // Null when the session has no context.
        return context == null ? null : ConnectionHelper.getInstance(context).getDaoSession().getDJIMMessageDao();
    }

    private QueryBuilder<DJIMMessage> conversation(DJIMContacts target) {
        long me = IMSessionManager.getUserId();
        QueryBuilder<DJIMMessage> query = dao().queryBuilder();
        // Matches messages in both directions between the user and the contact.
        query.whereOr(query.and(DJIMMessageDao.Properties.FromUid.eq(me), DJIMMessageDao.Properties.ToUid.eq(target.getUid())),
                query.and(DJIMMessageDao.Properties.FromUid.eq(target.getUid()), DJIMMessageDao.Properties.ToUid.eq(me)));
        return query;
    }

    private synchronized void save(DJIMMessage message) {
        DJIMMessageDao dao = dao();
        if (dao == null) {
            return;
        }
        // A message with a msgId but no row id takes the id of the stored row with that msgId, so
        // insertOrReplace overwrites that row instead of adding a second one; a history pull of a
        // message already stored therefore updates its row.
        if (message.getId() == null && message.getMsgId() != 0) {
            List<DJIMMessage> stored = dao.queryBuilder().where(DJIMMessageDao.Properties.MsgId.eq(message.getMsgId())).limit(1).list();
            if (!stored.isEmpty()) {
                message.setId(stored.get(0).getId());
            }
        }
        dao.insertOrReplace(message);
    }

    /**
     * Clears the contact, both lists and the pending tasks; a runWhenReady read still running
     * afterwards skips its merge, because the contact it captured no longer matches.
     */
    public synchronized void release() {
        contact = null;
        ready = false;
        messages.clear();
        incoming.clear();
        readyTasks.clear();
    }
}
