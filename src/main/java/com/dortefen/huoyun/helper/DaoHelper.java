/*
 * Opens the app's greenDAO database "huoyun-db" through DaoMaster.DevOpenHelper and keeps one
 * DaoSession for the whole process. Each getter hands out that session's DAO for one table.
 */
package com.dortefen.huoyun.helper;

import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.dao.AddressBeanDao;
import com.dortefen.huoyun.dao.CarTypeBeanDao;
import com.dortefen.huoyun.dao.CarTypeSpecBeanDao;
import com.dortefen.huoyun.dao.CityBeanDao;
import com.dortefen.huoyun.dao.DaoMaster;
import com.dortefen.huoyun.dao.DaoSession;
import com.dortefen.huoyun.dao.ProfessionSkillBeanDao;
import com.dortefen.huoyun.dao.UserBeanDao;

/**
 * The app's one database session, opened on first use.
 */
public class DaoHelper {

    /**
     * Final and set once in the constructor; every DAO below comes from it.
     */
    private final DaoSession daoSession;

    private DaoHelper() {
        // Runs on the thread that first calls getInstance and opens the database there, so the
        // application context must already be set. greenDAO's DevOpenHelper drops and recreates
        // all tables when the schema version rises, so stored rows are lost on upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(HuoYunApplication.getContext(), "huoyun-db", null);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    private static class SingletonHolder {
        /**
         * The holder class defers opening the database until the first getInstance call and makes
         * sure it happens once.
         */
        private static final DaoHelper INSTANCE = new DaoHelper();
    }

    public static DaoHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public CityBeanDao getCityBeanDao() {
        return daoSession.getCityBeanDao();
    }

    public AddressBeanDao getAddressBeanDao() {
        return daoSession.getAddressBeanDao();
    }

    public CarTypeBeanDao getCarTypeBeanDao() {
        return daoSession.getCarTypeBeanDao();
    }

    public CarTypeSpecBeanDao getCarTypeSpecBeanDao() {
        return daoSession.getCarTypeSpecBeanDao();
    }

    public ProfessionSkillBeanDao getProfessionSkillBeanDao() {
        return daoSession.getProfessionSkillBeanDao();
    }

    public UserBeanDao getUserBeanDao() {
        return daoSession.getUserBeanDao();
    }
}
