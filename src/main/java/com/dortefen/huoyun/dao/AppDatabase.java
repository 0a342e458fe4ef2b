/*
 * Declares the database for user, city and address records at schema version 1. It exposes one DAO
 * per entity and keeps a single lazily created instance for the whole process.
 */
package com.dortefen.huoyun.dao;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.CityBean;
import com.eldabex.app.protocol.user.domain.bean.UserBean;

import unnamed.AddressDao;
import unnamed.CityDao;
import unnamed.RoomFactory;
import unnamed.UserDao;

/**
 * SQLite助手类
 */

@Database(entities = { UserBean.class, CityBean.class, AddressBean.class }, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

	// 单例模式
	private volatile static AppDatabase instance;

	// Synchronized on the class, so threads that race on the first call create only one instance;
	// every later call returns the stored one.
	public static synchronized AppDatabase getInstance() {
		if (instance == null) {
			instance = RoomFactory.create(AppDatabase.class);
		}
		return instance;
	}

	// 不同的数据库表 即 不同的dao

	public abstract UserDao getUserDao();

	// Returns the DAO bound to the CITY entity.
	public abstract CityDao getCityDao();

	// 地址DAO。Room会根据抽象方法，自动实现具现的方法
	public abstract AddressDao getAddressDao();
}
