/*
 * Maps chat message rows of the DJIMMESSAGE table to DJIMMessage objects and back for greenDAO.
 * The fifteen columns hold the id, msgId, fromUid/fromAppCode and toUid/toAppCode pairs, three
 * timestamps, three flags, a send status, sensitive words and the message content. The flags are
 * stored as integers 1 or 0. The content passes through the single MessageContentConverter field:
 * it becomes text on bind and is parsed back on read. As in the other tables, bind index is
 * ordinal plus one, cursor position is offset plus ordinal, and a null id is filled from the
 * inserted row id.
 */
package com.ralsario.imsdk.data.core.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralsario.imsdk.data.core.converter.MessageContentConverter;

import unnamed.DJIMMessage;
import unnamed.MessageContent;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DJIMMESSAGE".
*/
public class DJIMMessageDao extends AbstractDao<DJIMMessage, Long> {

    public static final String TABLENAME = "DJIMMESSAGE";

    /**
     * Column properties of the message entity.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, a boxed Long that stays null until the message is
         * inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property FromUid = new Property(2, long.class, "fromUid", false, "FROM_UID");
        public final static Property FromAppCode = new Property(3, int.class, "fromAppCode", false, "FROM_APP_CODE");
        public final static Property ToUid = new Property(4, long.class, "toUid", false, "TO_UID");
        public final static Property ToAppCode = new Property(5, int.class, "toAppCode", false, "TO_APP_CODE");
        public final static Property LocalTimestamp = new Property(6, long.class, "localTimestamp", false, "LOCAL_TIMESTAMP");
        public final static Property ServerTimestamp = new Property(7, long.class, "serverTimestamp", false, "SERVER_TIMESTAMP");
        /**
         * All three timestamps are primitive longs in NOT NULL columns, so each is always bound; a
         * field never set is stored as 0.
         */
        public final static Property Timestamp = new Property(8, long.class, "timestamp", false, "TIMESTAMP");
        /**
         * The three boolean properties map to INTEGER columns and are converted to and from 1/0 by
         * the bind and read methods.
         */
        public final static Property IsRead = new Property(9, boolean.class, "isRead", false, "IS_READ");
        public final static Property IsClick = new Property(10, boolean.class, "isClick", false, "IS_CLICK");
        public final static Property IsFilter = new Property(11, boolean.class, "isFilter", false, "IS_FILTER");
        public final static Property SendStatus = new Property(12, int.class, "sendStatus", false, "SEND_STATUS");
        public final static Property SensitiveWords = new Property(13, String.class, "sensitiveWords", false, "SENSITIVE_WORDS");
        /**
         * The property is typed String because the column holds text, while the entity field is a
         * MessageContent; the converter bridges the two.
         */
        public final static Property MsgContent = new Property(14, String.class, "msgContent", false, "MSG_CONTENT");
    }

    /**
     * One converter instance serves every bind and read on this DAO, and the code here only passes
     * it non-null values, because null content is checked first.
     */
    private final MessageContentConverter contentConverter = new MessageContentConverter();

    public DJIMMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The empty prefix makes the statement fail if the table already exists; the IF NOT EXISTS
        // prefix skips creation instead.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id and the two text columns is NOT NULL, matching the primitive
        // entity fields that are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"DJIMMESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" INTEGER NOT NULL ," + // 1: msgId
                "\"FROM_UID\" INTEGER NOT NULL ," + // 2: fromUid
                "\"FROM_APP_CODE\" INTEGER NOT NULL ," + // 3: fromAppCode
                "\"TO_UID\" INTEGER NOT NULL ," + // 4: toUid
                "\"TO_APP_CODE\" INTEGER NOT NULL ," + // 5: toAppCode
                "\"LOCAL_TIMESTAMP\" INTEGER NOT NULL ," + // 6: localTimestamp
                "\"SERVER_TIMESTAMP\" INTEGER NOT NULL ," + // 7: serverTimestamp
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 8: timestamp
                "\"IS_READ\" INTEGER NOT NULL ," + // 9: isRead
                "\"IS_CLICK\" INTEGER NOT NULL ," + // 10: isClick
                "\"IS_FILTER\" INTEGER NOT NULL ," + // 11: isFilter
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 12: sendStatus
                "\"SENSITIVE_WORDS\" TEXT," + // 13: sensitiveWords
                "\"MSG_CONTENT\" TEXT);"); // 14: msgContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DJIMMESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DJIMMessage entity) {
        // The statement can be reused across entities, so clearing keeps a skipped null parameter
        // from holding the previous message's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getFromUid());
        stmt.bindLong(4, entity.getFromAppCode());
        stmt.bindLong(5, entity.getToUid());
        stmt.bindLong(6, entity.getToAppCode());
        stmt.bindLong(7, entity.getLocalTimestamp());
        stmt.bindLong(8, entity.getServerTimestamp());
        stmt.bindLong(9, entity.getTimestamp());
        // Booleans bind as 1 or 0; e.g. isRead true stores 1 in IS_READ and false stores 0.
        stmt.bindLong(10, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsClick() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsFilter() ? 1L: 0L);
        stmt.bindLong(13, entity.getSendStatus());
 
        String sensitiveWords = entity.getSensitiveWords();
        if (sensitiveWords != null) {
            stmt.bindString(14, sensitiveWords);
        }
 
        // Non-null content is stored as the converter's string form; null content leaves
        // MSG_CONTENT NULL without calling the converter.
        MessageContent msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(15, contentConverter.toDatabaseValue(msgContent));
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DJIMMessage entity) {
        // Same bindings through greenDAO's Database abstraction; the index order must match the
        // SQLiteStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getFromUid());
        stmt.bindLong(4, entity.getFromAppCode());
        stmt.bindLong(5, entity.getToUid());
        stmt.bindLong(6, entity.getToAppCode());
        stmt.bindLong(7, entity.getLocalTimestamp());
        stmt.bindLong(8, entity.getServerTimestamp());
        stmt.bindLong(9, entity.getTimestamp());
        stmt.bindLong(10, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsClick() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsFilter() ? 1L: 0L);
        stmt.bindLong(13, entity.getSendStatus());
 
        String sensitiveWords = entity.getSensitiveWords();
        if (sensitiveWords != null) {
            stmt.bindString(14, sensitiveWords);
        }
 
        MessageContent msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(15, contentConverter.toDatabaseValue(msgContent));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at column offset+0; offset lets joined queries place this entity's columns
        // after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DJIMMessage readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. Columns offset+9 to offset+11 become flags by a nonzero
        // test, so a stored 1 reads as true and 0 as false. A non-NULL MSG_CONTENT is passed to
        // toContent, and a NULL one gives null content.
        DJIMMessage entity = new DJIMMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // msgId
            cursor.getLong(offset + 2), // fromUid
            cursor.getInt(offset + 3), // fromAppCode
            cursor.getLong(offset + 4), // toUid
            cursor.getInt(offset + 5), // toAppCode
            cursor.getLong(offset + 6), // localTimestamp
            cursor.getLong(offset + 7), // serverTimestamp
            cursor.getLong(offset + 8), // timestamp
            cursor.getShort(offset + 9) != 0, // isRead
            cursor.getShort(offset + 10) != 0, // isClick
            cursor.getShort(offset + 11) != 0, // isFilter
            cursor.getInt(offset + 12), // sendStatus
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sensitiveWords
            cursor.isNull(offset + 14) ? null : contentConverter.toContent(cursor.getString(offset + 14)) // msgContent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DJIMMessage entity, int offset) {
        // Overwrites each field of an existing instance in place, with the same column mapping and
        // null handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getLong(offset + 1));
        entity.setFromUid(cursor.getLong(offset + 2));
        entity.setFromAppCode(cursor.getInt(offset + 3));
        entity.setToUid(cursor.getLong(offset + 4));
        entity.setToAppCode(cursor.getInt(offset + 5));
        entity.setLocalTimestamp(cursor.getLong(offset + 6));
        entity.setServerTimestamp(cursor.getLong(offset + 7));
        entity.setTimestamp(cursor.getLong(offset + 8));
        // Any nonzero stored value reads as true.
        entity.setIsRead(cursor.getShort(offset + 9) != 0);
        entity.setIsClick(cursor.getShort(offset + 10) != 0);
        entity.setIsFilter(cursor.getShort(offset + 11) != 0);
        entity.setSendStatus(cursor.getInt(offset + 12));
        entity.setSensitiveWords(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // The NULL check comes before conversion, so the converter never receives a null string
        // here.
        entity.setMsgContent(cursor.isNull(offset + 14) ? null : contentConverter.toContent(cursor.getString(offset + 14)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DJIMMessage entity, long rowId) {
        // Stores the SQLite row id on the entity so that later updates and deletes address this
        // row.
        entity.setId(Long.valueOf(rowId));
        return rowId;
    }
    
    @Override
    public Long getKey(DJIMMessage entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DJIMMessage entity) {
        // A message without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
