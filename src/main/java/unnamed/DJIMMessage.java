/*
 * Holds one chat message: sender and receiver ids and app codes, three timestamps, read, click and
 * filter flags, send status, sensitive words and content. Several getters are second names for the
 * same fields. setRead is the one method with logic: it only ever raises the seen flags, and it
 * raises readPending the first time a message becomes seen.
 */
package unnamed;

/**
 * A chat message as stored in DJIMMESSAGE (greenDAO entity of DJIMMessageDao).
 */
public class DJIMMessage {
    /**
     * Boxed, so it can be null for a message that has no row id yet.
     */
    private Long id;
    private long msgId;
    private long fromUid;
    private int fromAppCode;
    private long toUid;
    private int toAppCode;
    private long localTimestamp;
    private long serverTimestamp;
    private long timestamp;
    private boolean isRead;
    private boolean isClick;
    private boolean isFilter;
    private int sendStatus;
    private String sensitiveWords;
    private MessageContent msgContent;
    /**
     * transient keeps it out of Java serialization; setRead raises it, and it is lowered only
     * through setReadPending.
     */
    private transient boolean readPending;

    public DJIMMessage() {
    }

    /**
     * Fills every stored field at once; readPending starts false.
     */
    public DJIMMessage(Long id, long msgId, long fromUid, int fromAppCode, long toUid, int toAppCode, long localTimestamp, long serverTimestamp, long timestamp, boolean isRead, boolean isClick, boolean isFilter, int sendStatus, String sensitiveWords, MessageContent msgContent) {
        this.id = id;
        this.msgId = msgId;
        this.fromUid = fromUid;
        this.fromAppCode = fromAppCode;
        this.toUid = toUid;
        this.toAppCode = toAppCode;
        this.localTimestamp = localTimestamp;
        this.serverTimestamp = serverTimestamp;
        this.timestamp = timestamp;
        this.isRead = isRead;
        this.isClick = isClick;
        this.isFilter = isFilter;
        this.sendStatus = sendStatus;
        this.sensitiveWords = sensitiveWords;
        this.msgContent = msgContent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public int getFromAppCode() {
        return fromAppCode;
    }

    public void setFromAppCode(int fromAppCode) {
        this.fromAppCode = fromAppCode;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public int getToAppCode() {
        return toAppCode;
    }

    public void setToAppCode(int toAppCode) {
        this.toAppCode = toAppCode;
    }

    public long getLocalTimestamp() {
        return localTimestamp;
    }

    public void setLocalTimestamp(long localTimestamp) {
        this.localTimestamp = localTimestamp;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public void setServerTimestamp(long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsClick() {
        return isClick;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    public boolean getIsFilter() {
        return isFilter;
    }

    public void setIsFilter(boolean isFilter) {
        this.isFilter = isFilter;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getSensitiveWords() {
        return sensitiveWords;
    }

    public void setSensitiveWords(String sensitiveWords) {
        this.sensitiveWords = sensitiveWords;
    }

    public MessageContent getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(MessageContent msgContent) {
        this.msgContent = msgContent;
    }

    /**
     * Second name for msgContent; reading or writing through either pair changes the same field.
     */
    public MessageContent getContent() {
        return msgContent;
    }

    public void setContent(MessageContent content) {
        this.msgContent = content;
    }

    public long getSenderId() {
        return fromUid;
    }

    /**
     * Returns isClick, the flag setRead raises, so a voice counts as listened once it is seen.
     */
    public boolean isListened() {
        return isClick;
    }

    public boolean isReadPending() {
        return readPending;
    }

    /**
     * setRead never lowers readPending; only this setter can.
     */
    public void setReadPending(boolean readPending) {
        this.readPending = readPending;
    }

    /**
     * Marks a received message as seen (voice: listened); the read mark still has to be sent while
     * it is pending.
     */
    public void setRead(boolean read) {
        // readPending rises only on the first transition, with isClick false and read true; a
        // second setRead(true) finds isClick set and leaves readPending as it is.
        if (read && !isClick) {
            readPending = true;
        }
        // Both flags are OR-ed, so setRead(false) never clears them; for example isRead false,
        // isClick false and read true give true, true, with readPending true.
        isRead = isRead || read;
        isClick = isClick || read;
    }
}
