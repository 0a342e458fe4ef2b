/*
 * Builds the message, session and contacts DAOs over one database and registers each under its
 * entity class, so the session's entity-based methods reach the right DAO.
 */
package com.ralsario.imsdk.data.core.greendao;

import com.ralsario.imsdk.data.business.session.DJIMContacts;
import com.ralsario.imsdk.data.business.session.DJIMSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import unnamed.DJIMMessage;

/**
 * The IM database's DAOs: messages, sessions and contacts.
 */
public class DaoSession extends AbstractDaoSession {
    private final DJIMMessageDao dJIMMessageDao;
    private final DJIMSessionDao dJIMSessionDao;
    private final DJIMContactsDao dJIMContactsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each config is cloned from the shared map, so this session gets its own identity scope
        // of the given type. The map must hold a config for all three DAO classes; a missing one
        // makes get return null and the clone call throw.
        DaoConfig messageConfig = daoConfigMap.get(DJIMMessageDao.class).clone();
        messageConfig.initIdentityScope(type);
        DaoConfig sessionConfig = daoConfigMap.get(DJIMSessionDao.class).clone();
        sessionConfig.initIdentityScope(type);
        DaoConfig contactsConfig = daoConfigMap.get(DJIMContactsDao.class).clone();
        contactsConfig.initIdentityScope(type);
        dJIMMessageDao = new DJIMMessageDao(messageConfig, this);
        dJIMSessionDao = new DJIMSessionDao(sessionConfig, this);
        dJIMContactsDao = new DJIMContactsDao(contactsConfig, this);
        registerDao(DJIMMessage.class, dJIMMessageDao);
        registerDao(DJIMSession.class, dJIMSessionDao);
        registerDao(DJIMContacts.class, dJIMContactsDao);
    }

    public DJIMMessageDao getDJIMMessageDao() {
        return dJIMMessageDao;
    }

    public DJIMSessionDao getDJIMSessionDao() {
        return dJIMSessionDao;
    }

    public DJIMContactsDao getDJIMContactsDao() {
        return dJIMContactsDao;
    }
}
