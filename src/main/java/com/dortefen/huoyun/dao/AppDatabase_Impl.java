/*
 * Concrete AppDatabase that builds the SQLite open helper, sets up change tracking for its three
 * tables and hands out DAOs. RoomDatabase calls createInvalidationTracker at construction and
 * createOpenHelper during init. The open helper's delegate then runs createAllTables when a
 * database file is new, onCreate and onOpen to notify registered callbacks, and validateMigration
 * after migrations, comparing the expected shape of USER_BEAN, CITY and ADDRESS with what is on
 * disk. Each DAO getter creates its implementation once per database object and passes this
 * database to it.
 */
package com.dortefen.huoyun.dao;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.AddressDao;
import unnamed.AddressDaoImpl;
import unnamed.CityDao;
import unnamed.CityDaoImpl;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import unnamed.UserDao;
import unnamed.UserDaoImpl;

@SuppressWarnings({ "unchecked", "deprecation" })
public class AppDatabase_Impl extends AppDatabase {
	// Cached DAOs, null until first requested; volatile so the unlocked null check in each getter
	// sees an instance fully published by another thread.
	private volatile UserDao _userDao;

	private volatile CityDao _cityDao;

	private volatile AddressDao _addressDao;

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
		// Delegate(1) must equal the version declared on AppDatabase, and the hash string passed
		// after the delegate must be the same one written into room_master_table below;
		// RoomOpenHelper compares the stored hash with it on open and rejects a database whose
		// schema does not match.
		final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// USER_BEAN has 14 columns, all nullable, with ID as the primary key.
				_db.execSQL(
						"CREATE TABLE IF NOT EXISTS `USER_BEAN` (`ID` INTEGER, `UID` TEXT, `MOBILE` TEXT, `TOKEN` TEXT, `MID` TEXT, `NICK_NAME` TEXT, `HEADIMG_URL` TEXT, `DJFRTUID` TEXT, `DJFRTEXP` TEXT, `DJPSTOKEN` TEXT, `DJPSUID` TEXT, `DJPSTOKENEXP` TEXT, `OPENID` TEXT, `UNIONID` TEXT, PRIMARY KEY(`ID`))");
				// The NOT NULL columns here are OPEN_CAR_NUM, OPEN_PRICE, VISIT,
				// DEFAULT_ORDER_TIME and SHOW_MOVE; validateMigration marks exactly these five as
				// notNull, and the two places must be changed together.
				_db.execSQL(
						"CREATE TABLE IF NOT EXISTS `CITY` (`_id` INTEGER, `CITY_NAME` TEXT, `CITY_ID` INTEGER, `STATE` TEXT, `OPEN_CAR_NUM` INTEGER NOT NULL, `OPEN_PRICE` INTEGER NOT NULL, `CITY_INDEX` TEXT, `CITY_CODE` TEXT, `CITY_PINYIN` TEXT, `INTER_CITY_LIST_STRING` TEXT, `INTER_CITY_LIST_LETTER` TEXT, `VISIT` INTEGER NOT NULL, `IS_BACK_BTN_SHOULD_SHOW` TEXT, `CHOOSEN_PRICE_IMG_URL` TEXT, `UNCHOOSEN_PRICE_IMG_URL` TEXT, `PRICE_DETAIL_STR` TEXT, `LOGIN_BANNER_URL` TEXT, `DEFAULT_ORDER_TIME` INTEGER NOT NULL, `SHOW_MOVE` INTEGER NOT NULL, `MEMBER_SALES_IMAGE_URL` TEXT, `MEMBER_SALES_URL` TEXT, PRIMARY KEY(`_id`))");
				// LAT and LNG are declared REAL NOT NULL; every other ADDRESS column is nullable.
				_db.execSQL(
						"CREATE TABLE IF NOT EXISTS `ADDRESS` (`_id` INTEGER, `ADDRESS_DETAIL` TEXT, `ADDRESS_NAME` TEXT, `DESTINATION_CITY_IN_SERVER` TEXT, `LAT` REAL NOT NULL, `LNG` REAL NOT NULL, PRIMARY KEY(`_id`))");
				// Bookkeeping table holding the schema identity hash; INSERT OR REPLACE on a fixed
				// id keeps it to a single row, however many times this runs.
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				_db.execSQL(
						"INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ba6f3fdfecc63744544713e5d6b49960\")");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				// Drops only the three entity tables; room_master_table is left in place.
				_db.execSQL("DROP TABLE IF EXISTS `USER_BEAN`");
				_db.execSQL("DROP TABLE IF EXISTS `CITY`");
				_db.execSQL("DROP TABLE IF EXISTS `ADDRESS`");
			}

			@Override
			protected void onCreate(SupportSQLiteDatabase _db) {
				// mCallbacks holds the callbacks registered when the database was built, and is
				// null when none were added, hence the check before looping.
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase _db) {
				// Records the open database on RoomDatabase first, then starts invalidation
				// tracking on it, and only then runs the registered callbacks with the same
				// handle.
				mDatabase = _db;
				internalInitInvalidationTracker(_db);
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			protected void validateMigration(SupportSQLiteDatabase _db) {
				// Rebuilds the expected USER_BEAN schema column by column; each TableInfo.Column
				// takes name, type, notNull and primary-key position, where 1 marks the key column
				// ID and 0 a non-key column.
				final HashMap<String, TableInfo.Column> _columnsUSER_BEAN = new HashMap<String, TableInfo.Column>(14);
				_columnsUSER_BEAN.put("ID", new TableInfo.Column("ID", "INTEGER", false, 1));
				_columnsUSER_BEAN.put("UID", new TableInfo.Column("UID", "TEXT", false, 0));
				_columnsUSER_BEAN.put("MOBILE", new TableInfo.Column("MOBILE", "TEXT", false, 0));
				_columnsUSER_BEAN.put("TOKEN", new TableInfo.Column("TOKEN", "TEXT", false, 0));
				_columnsUSER_BEAN.put("MID", new TableInfo.Column("MID", "TEXT", false, 0));
				_columnsUSER_BEAN.put("NICK_NAME", new TableInfo.Column("NICK_NAME", "TEXT", false, 0));
				_columnsUSER_BEAN.put("HEADIMG_URL", new TableInfo.Column("HEADIMG_URL", "TEXT", false, 0));
				_columnsUSER_BEAN.put("DJFRTUID", new TableInfo.Column("DJFRTUID", "TEXT", false, 0));
				_columnsUSER_BEAN.put("DJFRTEXP", new TableInfo.Column("DJFRTEXP", "TEXT", false, 0));
				_columnsUSER_BEAN.put("DJPSTOKEN", new TableInfo.Column("DJPSTOKEN", "TEXT", false, 0));
				_columnsUSER_BEAN.put("DJPSUID", new TableInfo.Column("DJPSUID", "TEXT", false, 0));
				_columnsUSER_BEAN.put("DJPSTOKENEXP", new TableInfo.Column("DJPSTOKENEXP", "TEXT", false, 0));
				_columnsUSER_BEAN.put("OPENID", new TableInfo.Column("OPENID", "TEXT", false, 0));
				_columnsUSER_BEAN.put("UNIONID", new TableInfo.Column("UNIONID", "TEXT", false, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysUSER_BEAN = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesUSER_BEAN = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoUSER_BEAN = new TableInfo("USER_BEAN", _columnsUSER_BEAN, _foreignKeysUSER_BEAN,
						_indicesUSER_BEAN);
				// read() loads the table's actual structure from the open database; if it differs
				// from the expected info, the exception text shows both, so a mismatched column is
				// easy to spot.
				final TableInfo _existingUSER_BEAN = TableInfo.read(_db, "USER_BEAN");
				if (!_infoUSER_BEAN.equals(_existingUSER_BEAN)) {
					// Throwing here stops the database from opening after a migration that left
					// USER_BEAN in a different shape, instead of running queries against the wrong
					// columns.
					throw new IllegalStateException(
							"Migration didn't properly handle USER_BEAN(com.eldabex.app.protocol.user.domain.bean.UserBean).\n"
									+ " Expected:\n" + _infoUSER_BEAN + "\n" + " Found:\n" + _existingUSER_BEAN);
				}
				// Expected CITY schema with 21 columns, sized to match; for example OPEN_PRICE is
				// INTEGER with notNull true and key position 0, while CITY_ID is INTEGER but
				// nullable.
				final HashMap<String, TableInfo.Column> _columnsCITY = new HashMap<String, TableInfo.Column>(21);
				_columnsCITY.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
				_columnsCITY.put("CITY_NAME", new TableInfo.Column("CITY_NAME", "TEXT", false, 0));
				_columnsCITY.put("CITY_ID", new TableInfo.Column("CITY_ID", "INTEGER", false, 0));
				_columnsCITY.put("STATE", new TableInfo.Column("STATE", "TEXT", false, 0));
				_columnsCITY.put("OPEN_CAR_NUM", new TableInfo.Column("OPEN_CAR_NUM", "INTEGER", true, 0));
				_columnsCITY.put("OPEN_PRICE", new TableInfo.Column("OPEN_PRICE", "INTEGER", true, 0));
				_columnsCITY.put("CITY_INDEX", new TableInfo.Column("CITY_INDEX", "TEXT", false, 0));
				_columnsCITY.put("CITY_CODE", new TableInfo.Column("CITY_CODE", "TEXT", false, 0));
				_columnsCITY.put("CITY_PINYIN", new TableInfo.Column("CITY_PINYIN", "TEXT", false, 0));
				_columnsCITY.put("INTER_CITY_LIST_STRING",
						new TableInfo.Column("INTER_CITY_LIST_STRING", "TEXT", false, 0));
				_columnsCITY.put("INTER_CITY_LIST_LETTER",
						new TableInfo.Column("INTER_CITY_LIST_LETTER", "TEXT", false, 0));
				_columnsCITY.put("VISIT", new TableInfo.Column("VISIT", "INTEGER", true, 0));
				_columnsCITY.put("IS_BACK_BTN_SHOULD_SHOW",
						new TableInfo.Column("IS_BACK_BTN_SHOULD_SHOW", "TEXT", false, 0));
				_columnsCITY.put("CHOOSEN_PRICE_IMG_URL",
						new TableInfo.Column("CHOOSEN_PRICE_IMG_URL", "TEXT", false, 0));
				_columnsCITY.put("UNCHOOSEN_PRICE_IMG_URL",
						new TableInfo.Column("UNCHOOSEN_PRICE_IMG_URL", "TEXT", false, 0));
				_columnsCITY.put("PRICE_DETAIL_STR", new TableInfo.Column("PRICE_DETAIL_STR", "TEXT", false, 0));
				_columnsCITY.put("LOGIN_BANNER_URL", new TableInfo.Column("LOGIN_BANNER_URL", "TEXT", false, 0));
				_columnsCITY.put("DEFAULT_ORDER_TIME", new TableInfo.Column("DEFAULT_ORDER_TIME", "INTEGER", true, 0));
				_columnsCITY.put("SHOW_MOVE", new TableInfo.Column("SHOW_MOVE", "INTEGER", true, 0));
				_columnsCITY.put("MEMBER_SALES_IMAGE_URL",
						new TableInfo.Column("MEMBER_SALES_IMAGE_URL", "TEXT", false, 0));
				_columnsCITY.put("MEMBER_SALES_URL", new TableInfo.Column("MEMBER_SALES_URL", "TEXT", false, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysCITY = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesCITY = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoCITY = new TableInfo("CITY", _columnsCITY, _foreignKeysCITY, _indicesCITY);
				// Same check as for USER_BEAN: any difference in columns between code and disk
				// aborts the open with both shapes in the message.
				final TableInfo _existingCITY = TableInfo.read(_db, "CITY");
				if (!_infoCITY.equals(_existingCITY)) {
					throw new IllegalStateException(
							"Migration didn't properly handle CITY(com.eldabex.app.protocol.user.domain.bean.CityBean).\n"
									+ " Expected:\n" + _infoCITY + "\n" + " Found:\n" + _existingCITY);
				}
				// Expected ADDRESS schema with 6 columns; _id is the sole key column and LAT and
				// LNG are the only notNull ones.
				final HashMap<String, TableInfo.Column> _columnsADDRESS = new HashMap<String, TableInfo.Column>(6);
				_columnsADDRESS.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
				_columnsADDRESS.put("ADDRESS_DETAIL", new TableInfo.Column("ADDRESS_DETAIL", "TEXT", false, 0));
				_columnsADDRESS.put("ADDRESS_NAME", new TableInfo.Column("ADDRESS_NAME", "TEXT", false, 0));
				_columnsADDRESS.put("DESTINATION_CITY_IN_SERVER",
						new TableInfo.Column("DESTINATION_CITY_IN_SERVER", "TEXT", false, 0));
				_columnsADDRESS.put("LAT", new TableInfo.Column("LAT", "REAL", true, 0));
				_columnsADDRESS.put("LNG", new TableInfo.Column("LNG", "REAL", true, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysADDRESS = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesADDRESS = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoADDRESS = new TableInfo("ADDRESS", _columnsADDRESS, _foreignKeysADDRESS,
						_indicesADDRESS);
				final TableInfo _existingADDRESS = TableInfo.read(_db, "ADDRESS");
				// Last of the three checks; reaching the end of this method without a throw means
				// every table matches.
				if (!_infoADDRESS.equals(_existingADDRESS)) {
					throw new IllegalStateException(
							"Migration didn't properly handle ADDRESS(com.eldabex.app.protocol.user.domain.bean.AddressBean).\n"
									+ " Expected:\n" + _infoADDRESS + "\n" + " Found:\n" + _existingADDRESS);
				}
			}
		}, "ba6f3fdfecc63744544713e5d6b49960");
		// Wraps the RoomOpenHelper as the callback of a helper from the configured factory, opened
		// under the configured database name, so the delegate above receives every create, open
		// and upgrade event.
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
				.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// Names every table this database writes, so observers of USER_BEAN, CITY or ADDRESS are
		// told when queries change them; a new entity table must be added here.
		return new InvalidationTracker(this, "USER_BEAN", "CITY", "ADDRESS");
	}

	@Override
	public UserDao getUserDao() {
		// Fast path with no lock once the DAO exists; inside synchronized(this) the null check is
		// repeated, so two threads racing on first use still create only one UserDaoImpl.
		if (_userDao != null) {
			return _userDao;
		} else {
			synchronized (this) {
				if (_userDao == null) {
					_userDao = new UserDaoImpl(this);
				}
				return _userDao;
			}
		}
	}

	@Override
	public CityDao getCityDao() {
		// Same double-checked creation as getUserDao, guarding a single CityDaoImpl per database
		// object.
		if (_cityDao != null) {
			return _cityDao;
		} else {
			synchronized (this) {
				if (_cityDao == null) {
					_cityDao = new CityDaoImpl(this);
				}
				return _cityDao;
			}
		}
	}

	@Override
	public AddressDao getAddressDao() {
		// Same double-checked creation as getUserDao, guarding a single AddressDaoImpl per
		// database object.
		if (_addressDao != null) {
			return _addressDao;
		} else {
			synchronized (this) {
				if (_addressDao == null) {
					_addressDao = new AddressDaoImpl(this);
				}
				return _addressDao;
			}
		}
	}
}
