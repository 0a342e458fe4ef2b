/*
 * Collects one DAO per entity for a single session. Each DAO gets its own copy of the config
 * registered by DaoMaster, with the requested identity scope set up on it. Each entity class is
 * then registered with the session, so its generic calls can find the matching DAO.
 */
package com.dortefen.huoyun.dao;

import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.CarTypeSpecBean;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.bean.ProfessionSkillBean;
import com.dortefen.huoyun.bean.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Built once in the constructor and kept for the life of the session, so each getter below
     * always returns the same instance.
     */
    private final CityBeanDao cityBeanDao;
    private final AddressBeanDao addressBeanDao;
    private final CarTypeBeanDao carTypeBeanDao;
    private final CarTypeSpecBeanDao carTypeSpecBeanDao;
    private final ProfessionSkillBeanDao professionSkillBeanDao;
    private final UserBeanDao userBeanDao;

    /**
     * DaoMaster.newSession passes in its registered config map. Each DAO is built with this
     * session, which the car type and city DAOs later pass on to their entities.
     */
    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        cityBeanDao = new CityBeanDao(config(daoConfigMap, CityBeanDao.class, type), this);
        addressBeanDao = new AddressBeanDao(config(daoConfigMap, AddressBeanDao.class, type), this);
        carTypeBeanDao = new CarTypeBeanDao(config(daoConfigMap, CarTypeBeanDao.class, type), this);
        carTypeSpecBeanDao = new CarTypeSpecBeanDao(config(daoConfigMap, CarTypeSpecBeanDao.class, type), this);
        professionSkillBeanDao = new ProfessionSkillBeanDao(config(daoConfigMap, ProfessionSkillBeanDao.class, type), this);
        userBeanDao = new UserBeanDao(config(daoConfigMap, UserBeanDao.class, type), this);
        // Each entity class is registered with its own DAO, so the base session's generic methods
        // can find the right DAO from an object's class.
        registerDao(CityBean.class, cityBeanDao);
        registerDao(AddressBean.class, addressBeanDao);
        registerDao(CarTypeBean.class, carTypeBeanDao);
        registerDao(CarTypeSpecBean.class, carTypeSpecBeanDao);
        registerDao(ProfessionSkillBean.class, professionSkillBeanDao);
        registerDao(UserBean.class, userBeanDao);
    }

    /**
     * The config is cloned before the identity scope is set up, so two sessions never share one
     * scope's cache. A DAO class missing from the map makes map.get return null, and the clone
     * call then throws.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = map.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public CityBeanDao getCityBeanDao() {
        return cityBeanDao;
    }

    public AddressBeanDao getAddressBeanDao() {
        return addressBeanDao;
    }

    public CarTypeBeanDao getCarTypeBeanDao() {
        return carTypeBeanDao;
    }

    public CarTypeSpecBeanDao getCarTypeSpecBeanDao() {
        return carTypeSpecBeanDao;
    }

    public ProfessionSkillBeanDao getProfessionSkillBeanDao() {
        return professionSkillBeanDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }
}
