/*
 * Maps contact rows of the DJIMCONTACTS table to DJIMContacts objects and back for greenDAO's
 * AbstractDao, which calls these methods when it inserts, updates, loads and refreshes entities.
 * createTable and dropTable manage the schema. The Properties ordinals, the column order in
 * createTable, the bind indexes and the cursor positions must all agree: bind index is ordinal
 * plus one, and cursor position is offset plus ordinal. A null id is left unbound so SQLite
 * assigns one, and updateKeyAfterInsert copies it back. A unique index allows at most one row per
 * appCode and uid pair.
 */
package com.ralsario.imsdk.data.core.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralsario.imsdk.data.business.session.DJIMContacts;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DJIMCONTACTS".
*/
public class DJIMContactsDao extends AbstractDao<DJIMContacts, Long> {

    public static final String TABLENAME = "DJIMCONTACTS";

    /**
     * Column properties of entity DJIMContacts.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key _id, held as a boxed Long so an unsaved contact can carry
         * null until insert assigns an id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * appCode and uid are primitives in NOT NULL columns, so they are always bound and read
         * without a null check.
         */
        public final static Property AppCode = new Property(1, int.class, "appCode", false, "APP_CODE");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property Uname = new Property(3, String.class, "uname", false, "UNAME");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property HeadUrl = new Property(5, String.class, "headUrl", false, "HEAD_URL");
    }


    public DJIMContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table and its unique index. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the table and the index statement, so with ifNotExists
        // true an existing schema is left alone instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because of the unique index on APP_CODE and UID, a plain insert of a second contact with
        // the same pair fails on the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"DJIMCONTACTS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APP_CODE\" INTEGER NOT NULL ," + // 1: appCode
                "\"UID\" INTEGER NOT NULL ," + // 2: uid
                "\"UNAME\" TEXT," + // 3: uname
                "\"NICK_NAME\" TEXT," + // 4: nickName
                "\"HEAD_URL\" TEXT);"); // 5: headUrl
        // Unique index on app code and uid
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DJIMCONTACTS_APP_CODE_DESC_UID_DESC ON \"DJIMCONTACTS\"" +
                " (\"APP_CODE\" DESC,\"UID\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DJIMCONTACTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DJIMContacts entity) {
        // The statement can be reused for several entities, so clearing first makes each parameter
        // skipped below for null bind as SQL NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id inserts NULL into _id, and SQLite then picks the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAppCode());
        stmt.bindLong(3, entity.getUid());
 
        // Text columns are bound only when set; e.g. a contact with nickName null leaves parameter
        // 5 as NULL.
        String uname = entity.getUname();
        if (uname != null) {
            stmt.bindString(4, uname);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(6, headUrl);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DJIMContacts entity) {
        // Same bindings through greenDAO's Database abstraction; if a column changes, both
        // overloads must keep the same index order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAppCode());
        stmt.bindLong(3, entity.getUid());
 
        String uname = entity.getUname();
        if (uname != null) {
            stmt.bindString(4, uname);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(6, headUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so joined queries can place
        // them after other columns; with offset 0 the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DJIMContacts readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; e.g. cursor column offset+3 is uname, the value bound at
        // index 4.
        DJIMContacts entity = new DJIMContacts(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // appCode
            cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // headUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DJIMContacts entity, int offset) {
        // Fills an existing instance in place, as greenDAO does when it refreshes an entity
        // instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppCode(cursor.getInt(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setUname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DJIMContacts entity, long rowId) {
        // Writes the row id SQLite assigned back to the entity so later updates and deletes find
        // this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DJIMContacts entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DJIMContacts entity) {
        // A contact with no id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
