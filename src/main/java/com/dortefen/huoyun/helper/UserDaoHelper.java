/*
 * Opens the "user-db" SQLite database on first use of getUserDao and returns its user DAO, kept
 * apart from the car database.
 */
package com.dortefen.huoyun.helper;

import android.database.sqlite.SQLiteDatabase;

import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.dao.DaoMaster;
import com.dortefen.huoyun.dao.UserBeanDao;

public class UserDaoHelper {
	
	private volatile UserBeanDao userDao;
	
	/**
	 * Holder-class initialisation makes the first getUserDao call open the database, and the JVM
	 * runs it only once.
	 */
	private static class SingletonHolder {
		private static UserDaoHelper INSTANCE = new UserDaoHelper();
	}

	private UserDaoHelper() {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(HuoYunApplication.getContext(), "user-db", null);
		SQLiteDatabase db = helper.getWritableDatabase();
		userDao  = new DaoMaster(db).newSession().getUserBeanDao();
	}
	
	public static UserBeanDao getUserDao(){
		return SingletonHolder.INSTANCE.userDao;
	}

}
