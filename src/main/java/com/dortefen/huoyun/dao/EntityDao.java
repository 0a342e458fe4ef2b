/*
 * Supplies everything except the column list to the DAOs. It builds the CREATE and DROP SQL, binds
 * an entity's values to statement parameters and rebuilds entities from cursor rows. It also reads
 * keys, writes back the row id after an insert and refreshes an existing instance. A subclass only
 * converts between its entity and an Object array ordered like its Properties, and sets the id.
 */
package com.dortefen.huoyun.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Shared part of the DAOs: the columns are the DAO's Properties in order, property 0 is the Long
 * id; a DAO only turns an entity into its column values and back.
 */
public abstract class EntityDao<T> extends AbstractDao<T, Long> {

    /**
     * Kept so subclasses can pass it on to their entities in attachEntity.
     */
    protected final DaoSession daoSession;

    public EntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Must return one element per property, in ordinal order, with the Long id first.
     */
    protected abstract Object[] values(T entity);

    /**
     * Receives the array built by readEntity, in the same order and with the boxed types that
     * method produces.
     */
    protected abstract T create(Object[] values);

    protected abstract void setId(T entity, Long id);

    /**
     * Builds the CREATE TABLE statement from the property array. String becomes TEXT, double or
     * Double becomes REAL, and any other type becomes INTEGER. Only the primary key gets PRIMARY
     * KEY. For UserBeanDao with ifNotExists true the result is CREATE TABLE IF NOT EXISTS
     * "USER_BEAN" ("_id" INTEGER PRIMARY KEY,"UID" TEXT,...,"HEAD_IMG_URL" TEXT);
     */
    static void createTable(Database db, boolean ifNotExists, String table, Property[] properties) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(table).append("\" (");
        for (int i = 0; i < properties.length; i++) {
            Property p = properties[i];
            Class<?> type = p.type;
            String sqlType = type == String.class ? "TEXT" : (type == double.class || type == Double.class) ? "REAL" : "INTEGER";
            // The comma is written only before columns after the first, so the list has no
            // trailing comma.
            sql.append(i == 0 ? "" : ",").append('"').append(p.columnName).append("\" ").append(sqlType)
                    .append(p.primaryKey ? " PRIMARY KEY" : "");
        }
        db.execSQL(sql.append(");").toString());
    }

    static void dropTable(Database db, boolean ifExists, String table) {
        // The table name is double quoted, as in createTable.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first makes every parameter NULL. A null value from values() is then skipped
        // and stays NULL instead of keeping a binding from earlier use of the statement. Values of
        // any other type are skipped the same way.
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof String) {
                stmt.bindString(i + 1, (String) v);
            } else if (v instanceof Double) {
                stmt.bindDouble(i + 1, (Double) v);
            } else if (v instanceof Boolean) {
                // Booleans become 1 or 0, matching the INTEGER column and the getShort() != 0 read
                // in readEntity.
                stmt.bindLong(i + 1, (Boolean) v ? 1L : 0L);
            } else if (v instanceof Number) {
                stmt.bindLong(i + 1, ((Number) v).longValue());
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        // Same binding rules as the DatabaseStatement version above, for the plain Android
        // statement type.
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof String) {
                stmt.bindString(i + 1, (String) v);
            } else if (v instanceof Double) {
                stmt.bindDouble(i + 1, (Double) v);
            } else if (v instanceof Boolean) {
                stmt.bindLong(i + 1, (Boolean) v ? 1L : 0L);
            } else if (v instanceof Number) {
                stmt.bindLong(i + 1, ((Number) v).longValue());
            }
        }
    }

    /**
     * offset is the position of the key column in the cursor. An empty key column gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * Reads one value per property, starting at column offset, and passes the array to create().
     * String and Long columns give null when empty. long, int, double and boolean columns are read
     * without a null check. A boolean is true for any non-zero value, so a stored 1 reads as true.
     * A property of any type not listed leaves its slot null.
     */
    @Override
    public T readEntity(Cursor cursor, int offset) {
        Property[] properties = getProperties();
        Object[] values = new Object[properties.length];
        for (int i = 0; i < properties.length; i++) {
            Class<?> type = properties[i].type;
            int column = offset + i;
            boolean isNull = cursor.isNull(column);
            if (type == String.class) {
                values[i] = isNull ? null : cursor.getString(column);
            } else if (type == Long.class) {
                values[i] = isNull ? null : cursor.getLong(column);
            } else if (type == long.class) {
                values[i] = cursor.getLong(column);
            } else if (type == int.class) {
                values[i] = cursor.getInt(column);
            } else if (type == double.class) {
                values[i] = cursor.getDouble(column);
            } else if (type == boolean.class) {
                values[i] = cursor.getShort(column) != 0;
            }
        }
        return create(values);
    }

    /**
     * Refreshes the given entity with the row's values, field by field.
     */
    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        // A fresh instance is built first and its field values are then copied onto the caller's
        // instance. Other code that holds this instance sees the refreshed values, and its
        // identity is kept.
        T fresh = readEntity(cursor, offset);
        // The walk goes up to just below Object, so inherited fields such as those a subclass gets
        // from UserBean are copied too.
        for (Class<?> c = fresh.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static and transient fields are left alone, so shared or non-persistent state on
                // the target is kept.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) {
                    continue;
                }
                try {
                    // Needed because the entity fields are normally private.
                    field.setAccessible(true);
                    field.set(entity, field.get(fresh));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        // The id column is INTEGER PRIMARY KEY, so it is the row id, and the entity's id becomes
        // the number SQLite just assigned.
        setId(entity, rowId);
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        // The key is always element 0 of values(). The whole array is built to read it, and a null
        // entity gives null.
        return entity == null ? null : (Long) values(entity)[0];
    }

    @Override
    public boolean hasKey(T entity) {
        // An entity without an id counts as not yet stored.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class run updates for these entities.
        return true;
    }
}
