/*
 * Opens the "cars-db" SQLite database once and hands out one shared DAO session plus its car-type
 * and profession-skill DAOs through static getters. The instance is built lazily on the first
 * getter call, so the application context must already be available by then.
 */
package com.dortefen.huoyun.helper;

import android.database.sqlite.SQLiteDatabase;

import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.dao.CarTypeBeanDao;
import com.dortefen.huoyun.dao.DaoMaster;
import com.dortefen.huoyun.dao.DaoSession;
import com.dortefen.huoyun.dao.ProfessionSkillBeanDao;

/**
 * 车数据库Helper
 */
public class CarsDaoHelper {

	private volatile DaoSession daoSession;
	private volatile CarTypeBeanDao carDao;
	private volatile ProfessionSkillBeanDao skillDao;

	/**
	 * The JVM initialises this holder only when INSTANCE is first read, so the database is opened
	 * exactly once, even if the first calls come from several threads.
	 */
	private static class SingletonHolder {
		private static final CarsDaoHelper INSTANCE = new CarsDaoHelper();
	}

	private CarsDaoHelper() {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(HuoYunApplication.getContext(), "cars-db", null);
		SQLiteDatabase db = helper.getWritableDatabase();
		daoSession = new DaoMaster(db).newSession();
		carDao = daoSession.getCarTypeBeanDao();
		skillDao = daoSession.getProfessionSkillBeanDao();
	}

	public static CarTypeBeanDao getCarDao() {
		return SingletonHolder.INSTANCE.carDao;
	}

	public static ProfessionSkillBeanDao getSkillDao() {
		return SingletonHolder.INSTANCE.skillDao;
	}

	public static DaoSession getDaoSession() {
		return SingletonHolder.INSTANCE.daoSession;
	}

}
