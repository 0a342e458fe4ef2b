/*
 * Maps conversation session rows of the DJIMSESSION table to DJIMSession objects and back for
 * greenDAO. Each row holds a toAppCode/toUid pair, an appCode/uid pair, a timestamp, an unread
 * count and the last content text. Column order, Properties ordinals, bind indexes and cursor
 * positions must agree; e.g. unReadCount is ordinal 6, bind index 7 and cursor column offset+6. A
 * null id is left unbound on insert so SQLite assigns it, and updateKeyAfterInsert copies the new
 * row id back onto the entity.
 */
package com.ralsario.imsdk.data.core.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralsario.imsdk.data.business.session.DJIMSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DJIMSESSION".
*/
public class DJIMSessionDao extends AbstractDao<DJIMSession, Long> {

    public static final String TABLENAME = "DJIMSESSION";

    /**
     * Column properties of entity DJIMSession.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, a boxed Long that is null until the session is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The toAppCode/toUid pair comes before appCode/uid, so ordinals 1–2 and 3–4 must not be
         * swapped when binds or reads are edited.
         */
        public final static Property ToAppCode = new Property(1, int.class, "toAppCode", false, "TO_APP_CODE");
        public final static Property ToUid = new Property(2, long.class, "toUid", false, "TO_UID");
        public final static Property AppCode = new Property(3, int.class, "appCode", false, "APP_CODE");
        public final static Property Uid = new Property(4, long.class, "uid", false, "UID");
        public final static Property Timestamp = new Property(5, long.class, "timestamp", false, "TIMESTAMP");
        /**
         * unReadCount is a primitive int in a NOT NULL column, so a new session stores 0 unless it
         * is set.
         */
        public final static Property UnReadCount = new Property(6, int.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property LastContent = new Property(7, String.class, "lastContent", false, "LAST_CONTENT");
    }


    public DJIMSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation a no-op on an existing table, and without it a second call
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No unique index is created, so nothing here stops two session rows with the same
        // appCode/uid pairs.
        db.execSQL("CREATE TABLE " + constraint + "\"DJIMSESSION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TO_APP_CODE\" INTEGER NOT NULL ," + // 1: toAppCode
                "\"TO_UID\" INTEGER NOT NULL ," + // 2: toUid
                "\"APP_CODE\" INTEGER NOT NULL ," + // 3: appCode
                "\"UID\" INTEGER NOT NULL ," + // 4: uid
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 5: timestamp
                "\"UN_READ_COUNT\" INTEGER NOT NULL ," + // 6: unReadCount
                "\"LAST_CONTENT\" TEXT);"); // 7: lastContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DJIMSESSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DJIMSession entity) {
        // The statement can be reused across entities, so clearing keeps a NULL lastContent from
        // inheriting the previous session's text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getToAppCode());
        stmt.bindLong(3, entity.getToUid());
        stmt.bindLong(4, entity.getAppCode());
        stmt.bindLong(5, entity.getUid());
        stmt.bindLong(6, entity.getTimestamp());
        stmt.bindLong(7, entity.getUnReadCount());
 
        // lastContent is the only nullable value column and is bound only when present.
        String lastContent = entity.getLastContent();
        if (lastContent != null) {
            stmt.bindString(8, lastContent);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DJIMSession entity) {
        // Same bindings through greenDAO's Database abstraction; the index order must match the
        // SQLiteStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getToAppCode());
        stmt.bindLong(3, entity.getToUid());
        stmt.bindLong(4, entity.getAppCode());
        stmt.bindLong(5, entity.getUid());
        stmt.bindLong(6, entity.getTimestamp());
        stmt.bindLong(7, entity.getUnReadCount());
 
        String lastContent = entity.getLastContent();
        if (lastContent != null) {
            stmt.bindString(8, lastContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at column offset+0, where offset is the start of this entity's columns in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DJIMSession readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; e.g. cursor column offset+1 is toAppCode,
        // bound at index 2.
        DJIMSession entity = new DJIMSession(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // toAppCode
            cursor.getLong(offset + 2), // toUid
            cursor.getInt(offset + 3), // appCode
            cursor.getLong(offset + 4), // uid
            cursor.getLong(offset + 5), // timestamp
            cursor.getInt(offset + 6), // unReadCount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // lastContent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DJIMSession entity, int offset) {
        // Fills an existing instance in place with the same column mapping, as greenDAO does when
        // refreshing an entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToAppCode(cursor.getInt(offset + 1));
        entity.setToUid(cursor.getLong(offset + 2));
        entity.setAppCode(cursor.getInt(offset + 3));
        entity.setUid(cursor.getLong(offset + 4));
        entity.setTimestamp(cursor.getLong(offset + 5));
        entity.setUnReadCount(cursor.getInt(offset + 6));
        entity.setLastContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DJIMSession entity, long rowId) {
        // Writes the assigned row id onto the entity so that later updates and deletes find this
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DJIMSession entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DJIMSession entity) {
        // A session with no id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
