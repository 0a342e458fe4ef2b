/*
 * Holds the database schema at version 1. It creates or drops all six tables in one call and
 * builds the DaoSession objects that hold one DAO per entity. Each constructor registers every DAO
 * class, which fills the config map DaoSession reads. Adding an entity needs a line in each of the
 * four lists here and in DaoSession.
 */
package com.dortefen.huoyun.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * Table creation order does not matter here, because no foreign keys are declared. Passing
     * false fails on a table that already exists.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CityBeanDao.createTable(db, ifNotExists);
        AddressBeanDao.createTable(db, ifNotExists);
        CarTypeBeanDao.createTable(db, ifNotExists);
        CarTypeSpecBeanDao.createTable(db, ifNotExists);
        ProfessionSkillBeanDao.createTable(db, ifNotExists);
        UserBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Drops every table and its data. Passing true makes a missing table harmless.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        CityBeanDao.dropTable(db, ifExists);
        AddressBeanDao.dropTable(db, ifExists);
        CarTypeBeanDao.dropTable(db, ifExists);
        CarTypeSpecBeanDao.dropTable(db, ifExists);
        ProfessionSkillBeanDao.dropTable(db, ifExists);
        UserBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a plain Android database in greenDAO's Database interface and registers the DAOs
        // in the constructor below.
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO class used in the DaoSession constructor must be registered here. Without it,
     * DaoSession.config gets no entry and fails.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CityBeanDao.class);
        registerDaoClass(AddressBeanDao.class);
        registerDaoClass(CarTypeBeanDao.class);
        registerDaoClass(CarTypeSpecBeanDao.class);
        registerDaoClass(ProfessionSkillBeanDao.class);
        registerDaoClass(UserBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses the Session identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Each call creates a new session with its own DAO instances, built from the same
        // registered configs.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; a new schema version drops and recreates them.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough here, because onCreate is only called for a database that has no
            // schema yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every table is dropped before being created again, so upgrading from any older
            // version deletes all stored rows.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
