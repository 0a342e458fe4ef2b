/*
 * Stores config-center data in SQLite as plain key/value tables: data_meta holds request metadata
 * and the data version, and each module gets its own module_ table. updateTransaction is the main
 * write path. Inside one transaction it compares the new request parameters with the stored
 * metadata and clears every module table if they differ. It then writes the metadata and applies
 * each module's entries, upserting them or deleting those with status -1. All reads and writes go
 * through the public database field, opened in the constructor at the absolute path the caller
 * passes. Table names are quoted before being built into SQL, and values are bound as arguments.
 */
package com.dortefen.configcenter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.dortefen.configcenter.bean.ConfigBean;
import com.dortefen.configcenter.manager.ConfigCenterManager;
import com.dortefen.configcenter.manager.ConfigPreference;
import com.dortefen.configcenter.utils.CommonTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigCenterDbUtil extends SQLiteAssetHelper {

    private static final String TAG = "ConfigCenterDbUtil";

    public static final String TABLE_USER_PREFIX = "user_" ;          //线上用户表前缀
    public static final String TABLE_MODULE_PREFIX = "module_" ;       //线上模块表前缀
    /**
     * The keys in data_meta are the META_ constants below, and the version row uses the key
     * "version".
     */
    public static final String TABLE_CONFIG_META = "data_meta" ;       //存储当前版本号、appname、platform、appversion、cityid信息
    public static final String TABLE_CONFIG_INDIVIDUAL = "data_individual" ;

    /**
     * Column names of the schema that createTable builds: an integer id, a unique non-null key and
     * a nullable value.
     */
    public static final String COLUMN_KEY = "key" ;
    public static final String COLUMN_VALUE = "value" ;
    public static final String COLUMN_USER_GROUP = "user_group" ;
    public static final String COLUMN_VERSION = "version";

    public static final String META_VERSION = "version";
    public static final String META_APPNAME = "appName";
    public static final String META_PLATFORM = "platForm";
    public static final String META_APPVERSION = "appVersion";
    public static final String META_CITYID = "cityId";
    public static final String META_ENCRYPTID = "encryptId";
    public static final String META_SECRETKEY = "secretKey";
    public static final String META_RES = "resResult";
    public static final String META_TIME_POINT = "time";

    /**
     * Opened by setDataBase at the caller's path, separately from the helper's own asset-managed
     * database. Every query here uses this handle, and close() closes only this one.
     */
    public SQLiteDatabase database;

    public ConfigCenterDbUtil(Context context, String dbAbsolutePath) {
        super(context, "configcenter.db", null, 1);
        // Runs after super, so the helper is set up before the working database is opened.
        setDataBase(context, dbAbsolutePath);
    }

    @Override
    public void setForcedUpgrade() {
        super.setForcedUpgrade();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 更新表的module内容
     *
     * @param tableName
     * @param contentValues
     * @param conflictKey
     * @return
     */
    public boolean insertorReplace(String tableName, ContentValues contentValues, String conflictKey) {
        Cursor cursor = null;
        boolean issuc = true;
        try {
            long state = 0;
            String table = quoteIdentifier(tableName);
            cursor = database.rawQuery("select " + COLUMN_KEY + " from " + table + " where " + COLUMN_KEY + " = ?", new String[]{conflictKey});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                int rowsAffect = database.updateWithOnConflict(table, contentValues, COLUMN_KEY + " = ?", new String[]{conflictKey}, SQLiteDatabase.CONFLICT_REPLACE);
                issuc = rowsAffect != -1;
            } else {
                state = database.insertWithOnConflict(table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                issuc = state != -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return issuc;
    }

    /**
     * 向数据库中执行一段sql
     *
     * @param sql
     * @return
     */
    public void execsql(String sql) {
        // Exceptions are logged and swallowed, so callers get no signal that the statement failed.
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取表中的所有数据
     *
     * @param tableName --String, 表名
     * @return
     */
    public Cursor readAll(String tableName) {
        // Returns null if the query throws. The caller must close the returned cursor. It starts
        // before the first row, so a moveToNext loop visits every row.
        Cursor cursor = null;
        try {
            String sql = "select * from " + quoteIdentifier(tableName);
            cursor = database.rawQuery(sql, null);
        } catch (Exception e) {
            Log.e("read error ", e.getMessage());
        }
        return cursor;
    }

    /**
     * 通过key来查询值
     *
     * @param tableName
     * @param key
     * @param column        返回的列名
     * @param selection     查询条件
     * @return
     */
    public String read(String tableName, String key, String column, String selection) {
        String value = "";
        try {
            Cursor cursor = database.query(quoteIdentifier(tableName), new String[]{column}, selection, new String[]{key}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex(column));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 更新
     *
     * @param tableName 表名
     * @param values    要更新进去的数据
     * @param id        此id是数据库唯一id
     * @return
     */
    public boolean update(String tableName, ContentValues values, String id) {
        int state = 0;
        try {
            state = database.update(quoteIdentifier(tableName), values, "id = ?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state != 0;
    }

    /**
     * 删除
     *
     * @param tableName
     * @param id        条件,如id=1
     * @return
     */
    public boolean delete(String tableName, String id) {
        int state = 0;
        try {
            state = database.delete(quoteIdentifier(tableName), "id = ?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state != 0;
    }

    /**
     * 数据库创建表
     *
     * @param tableName
     * @return
     */
    public boolean createTable(String tableName) {
        boolean success = false;
        if (!checkIfTableExists(tableName)) {
            StringBuilder sb = new StringBuilder();
            sb.append("create table ").append(quoteIdentifier(tableName)).append("(id integer primary key not null unique")
                    .append(", ").append(COLUMN_KEY).append(" String not null unique").append(", ").append(COLUMN_VALUE).append(" String)");
            String sql = sb.toString();
            execsql(sql);
            success = true;
        }
        return success;
    }

    /**
     * Wraps the name in double quotes and doubles any quote inside, so that my"t becomes "my""t".
     * This lets any module name be used safely as an identifier. Null stays null.
     */
    private static String quoteIdentifier(String name) {
        if (name == null) {
            return null;
        }
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * 检测表格是否存在
     *
     * @param tablename
     * @return
     */
    public boolean checkIfTableExists(String tablename) {
        boolean issuc = false;

        Cursor c = null;
        try {
            String sql = "select name from sqlite_master where type='table' and name=?";
            c = database.rawQuery(sql, new String[]{tablename});
            c.moveToFirst();
            int count = c.getCount();
            if (count > 0) {
                issuc = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return issuc;
    }

    /**
     * 返回配置中心数据所有的模块名
     * @return
     */
    public List<String> getAllModules() {
        List<String> tableNames = new ArrayList<String>();
        Cursor cursor = null;
        try {
            String sql = "select name from sqlite_master where type='table' and name != 'android_metadata' and name != 'sqlite_sequence' and name != 'data_meta'";
            cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                int nums = cursor.getCount();
                for (int i = 0; i < nums; i++) {
                    tableNames.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tableNames;
    }

    /**
     * 遍历该db下所有的user表
     * @return  所有user_前缀的表名
     */
    public List<String> getAllUserInfoFromDB() {
        Cursor cursor = null;
        List<String> tableNames = new ArrayList<String>();
        try {
            String sql = "select name from sqlite_master where type='table' and name like ? ";
            String[] selectionArgs = {"user_%"};
            cursor = database.rawQuery(sql, selectionArgs);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                int nums = cursor.getCount();
                for (int i = 0; i < nums; i++) {
                    tableNames.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tableNames;
    }

    /**
     * 删除某个表的所有数据
     *
     * @param tableName
     * @return
     */
    public boolean clearTabel(String tableName) {
        int state = 0;
        try {
            state = database.delete(quoteIdentifier(tableName), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state != 0;
    }

    /**
     * The DatabaseContext call is made only for its side effect of creating the external databases
     * directory and the configcenter.db file. The database is then opened at dbPath, which may be
     * a different file.
     */
    private void setDataBase(Context context, String dbPath) {
        // 确保外部存储中的数据库目录与文件已创建
        new DatabaseContext(context).getDatabasePath("");
        database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
    }

    @Override
    public void close() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both paths sit in the same external databases directory; they differ only in file name.
     */
    public static String getDBFilePath(Context context) {
        return CommonTools.getExternalPath(context) + File.separator + "databases" + File.separator + "configcenter.db";
    }

    public static String getAssetsDBFilePath(Context context) {
        return CommonTools.getExternalPath(context) + File.separator + "databases" + File.separator + "configcentertemp.db";
    }

    /**
     * 数据库查询当前版本号
     *
     * @param key data_meta表中的key
     * @return
     */
    public String getCurrentVersion(String key) {
        Cursor cursor = null;
        String currentVersion = "";

        try {
            String sql = "select value from data_meta where key = ?";
            cursor = database.rawQuery(sql, new String[]{key});
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    currentVersion = cursor.getString(cursor.getColumnIndex(COLUMN_VALUE));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentVersion;
    }

    /**
     * 根据key := tableName, column := key列的值,返回该条数据的value值
     *
     * @param tableName
     * @param column 某条数据的key字段的值,用于通过该key字段来取得对应的value值
     * @return
     */
    public String getValueByKey(String tableName, String column) {
        String value = "";
        if (TextUtils.isEmpty(column) || TextUtils.isEmpty(tableName)) {
            return value;
        }
        if (!checkIfTableExists(tableName)) {
            return value;
        }
        String sql = "select value from " + quoteIdentifier(tableName) + " where key = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{column});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                value = cursor.getString(0);
            }
        }
        cursor.close();
        return value;
    }

    /**
     * 根据tableName, id 来取得key 字段
     *
     * @param tableName
     * @param id
     * @return
     */

    public String getStringKey(String tableName, String id) {
        String key = "";
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(id)) {
            return key;
        }
        String sql = "select key from " + quoteIdentifier(tableName) + " where id  = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{id});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                key = cursor.getString(0);
            }
            cursor.close();
        }
        return key;
    }

    /**
     * 根据tableName, id 来查询是否返回正确的数据
     *
     * @param tableName
     * @param id
     * @return
     */

    public boolean getStringSucceed(String tableName, String id) {
        boolean ret = true;
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(id)) {
            return false;
        }
        if (!checkIfTableExists(tableName)) {
            return false;
        }
        String sql = "select key from " + quoteIdentifier(tableName) + " where id  = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{id});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() <= 0) {
                ret = false;
            }
            cursor.close();
        } else {
            ret = false;
        }
        return ret;
    }


    /**
     * Value counterpart of getStringKey: reads the value column of the row with this id, "" if
     * none, and throws to the caller when the table is missing.
     */
    public String getStringValue(String tableName, String id) {
        String keyValue = "";
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(id)) {
            return keyValue;
        }

        String sql = "select value from " + quoteIdentifier(tableName) + " where id  = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{id});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                keyValue = cursor.getString(0);
            }
            cursor.close();
        }
        return keyValue;
    }


    /**
     * Compares as strings: the bean's city id is turned into text with + "". For example, city id
     * 12 and parameter "12" match. A null parameter never matches.
     */
    public boolean isDataRight(ConfigBean.DataBean dataBean, String cityIdParams) {
        //通过cityId校验返回的数据
        if (dataBean == null) {
            return false;
        }

        if (TextUtils.equals(cityIdParams, dataBean.getCityId() + "")) {
            return true;
        }

        Log.i("configCenter", "返回的cityId与参数请求的cityId不一致");
        return false;
    }

    /**
     * 在一个事务中更新data_meta表与各module表,任一步失败则整体不生效
     *
     * @param dataBean
     * @param requestMap
     */
    public void updateTransaction(ConfigBean.DataBean dataBean, Map<String, String> requestMap) {
        database.beginTransaction();
        try {
            if (requestMap == null || requestMap.isEmpty()){
                return;
            }

            Log.e(TAG, Thread.currentThread() + " 数据库");
            if (dataBean == null){
                return;
            }

            //判断当前请求参数与底层参数是否有改变
            boolean deleteAll = checkParamsChanged(requestMap);
            if (deleteAll) {
                //参数改变时清空所有module_*表
                deleteAllModuleTables();
            }

            //更新data_meta表内容
            updateMetaData(dataBean, requestMap);

            //更新modules表
            updateModules(dataBean.getModules());

            database.setTransactionSuccessful();
            Log.i(TAG, "更新数据完成");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "更新数据失败");
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 判断请求参数与data_meta中存储的参数是否有改变
     * @param params
     * @return true if the request params differ from the stored ones
     */
    private boolean checkParamsChanged(Map<String, String> params) {
        if (!TextUtils.equals(params.get("app"), getValueByKey(TABLE_CONFIG_META, META_APPNAME) ) ){
            return true;
        }
        if (!TextUtils.equals(params.get("platform"), getValueByKey(TABLE_CONFIG_META, META_PLATFORM) ) ){
            return true;
        }
        if (!TextUtils.equals(params.get("appversion"), getValueByKey(TABLE_CONFIG_META, META_APPVERSION))) {
            return true;
        }
        String cityIdParams = params.get("cityid");
        String storedCityId = getValueByKey(TABLE_CONFIG_META, META_CITYID);
        if (!TextUtils.isEmpty(storedCityId)) {
            if (!TextUtils.equals(cityIdParams, storedCityId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清空所有module_表的数据
     */
    public void deleteAllModuleTables() {
        List<String> moduleList = getAllNoUserModules();
        if (moduleList != null && moduleList.size() > 0) {
            for (String tableName : moduleList) {
                if (checkIfTableExists(tableName)) {
                    clearTabel(tableName);
                }
            }
        }
    }

    /**
     * 返回所有module_前缀的表名
     */

    public List<String> getAllNoUserModules() {
        List<String> tableNames = new ArrayList<String>();
        Cursor cursor = null;
        try {
            String sql = "select name from sqlite_master where type='table' and name like ? ";
            cursor = database.rawQuery(sql, new String[]{"module_%"});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                int nums = cursor.getCount();
                for (int i = 0; i < nums; i++) {
                    tableNames.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tableNames;
    }

    /**
     * 从底层返回的数据来更新底层的moduleData数据
     *
     * @param moduleList
     */
    private void updateModules(List<ConfigBean.DataBean.ModulesBean> moduleList) {
        if (moduleList == null || moduleList.size() <= 0) {
            return;
        }

        for (ConfigBean.DataBean.ModulesBean module : moduleList) {
            if (module != null) {
                String moduleName = TABLE_MODULE_PREFIX + module.getModuleName();
                if (!checkIfTableExists(moduleName)) {
                    if (!TextUtils.isEmpty(moduleName) && !TextUtils.equals(moduleName, "order")) {  //表名不能为order,判断下
                        createTable(moduleName);
                    }
                }
                List<ConfigBean.DataBean.ModulesBean.ModuleDataBean> moduleDataList = module.getModuleData();
                if (checkIfTableExists(moduleName)) {
                    updateModuleData(moduleName, moduleDataList);
                }
            }
        }
    }

    /**
     * 更新meta_data表的数据,这些数据包括cityId,appName,appVersion等信息
     *
     * @param params
     */
    private void updateMetaData(ConfigBean.DataBean dataBean, Map<String, String> params) {
        updateContent(TABLE_CONFIG_META, COLUMN_VERSION, dataBean.getCurrentVersion() + "");

        String cityId = params.get("cityid");
        if (!TextUtils.isEmpty(cityId)) {
            updateContent(TABLE_CONFIG_META, META_CITYID, cityId);
        }
        String appName = params.get("app");
        if (!TextUtils.isEmpty(appName)) {
            updateContent(TABLE_CONFIG_META, META_APPNAME, appName);
        }
        String platForm = params.get("platform");
        if (!TextUtils.isEmpty(platForm)) {
            updateContent(TABLE_CONFIG_META, META_PLATFORM, platForm);
        }
        String appVersion = params.get("appversion");
        if (!TextUtils.isEmpty(appVersion)) {
            updateContent(TABLE_CONFIG_META, META_APPVERSION, appVersion);
        }
        String encryptId = params.get("encryptid");
        if (!TextUtils.isEmpty(encryptId)) {
            updateContent(TABLE_CONFIG_META, META_ENCRYPTID, encryptId);
        }
        String secretKey = params.get("secretKey");
        if (!TextUtils.isEmpty(secretKey)) {
            updateContent(TABLE_CONFIG_META, META_SECRETKEY, secretKey);
        }
    }

    /**
     * 更新元信息
     *
     * @param manager
     */
    public void updateMetaData(ConfigPreference manager) {
        if (manager != null) {
            updateContent(TABLE_CONFIG_META, META_APPNAME, manager.getAppName());
            updateContent(TABLE_CONFIG_META, META_PLATFORM, manager.getPlatform());
            updateContent(TABLE_CONFIG_META, META_APPVERSION, manager.getAppVersion());
            updateContent(TABLE_CONFIG_META, META_CITYID, manager.getCityId());
            updateContent(TABLE_CONFIG_META, META_ENCRYPTID, manager.getEncryptId());
        }
    }

    /**
     * 根据该module的table_name 来更新data_module下的数据, status为-1的条目会被删除
     *
     * @param tableName
     * @param moduleList
     */
    private void updateModuleData(String tableName, List<ConfigBean.DataBean.ModulesBean.ModuleDataBean> moduleList) {
        try {
            if (moduleList == null || moduleList.size() <= 0) {
                return;
            }
            for (int i = 0; i < moduleList.size(); i++) {
                ConfigBean.DataBean.ModulesBean.ModuleDataBean dataBean = moduleList.get(i);
                if (dataBean != null) {
                    int status = dataBean.getStatus();
                    String key = dataBean.getKey();
                    String value = dataBean.getValue();
                    if (status == -1) {  //需要删除的条目
                        deleteModuleContent(tableName, key);
                    } else {   //更新条目
                        updateModuleContent(tableName, key, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新data_meta表的内容
     *
     * @param tableName
     * @param key
     * @param value
     */
    public void updateContent(String tableName, String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_KEY, key);
        cv.put(COLUMN_VALUE, value);
        try {
            insertorReplace(tableName, cv, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加module的内容
     *
     * @param tableName
     * @param rawkey 即map的key
     * @param rawvalue 即map的value
     */
    public boolean updateModuleContent(String tableName, String rawkey, String rawvalue) {
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(rawkey)) {
            return false;
        }

        boolean ret = false;
        try {
            ContentValues contents = new ContentValues();
            contents.put(COLUMN_KEY, rawkey);
            contents.put(COLUMN_VALUE, rawvalue);
            ret = insertorReplace(tableName, contents, rawkey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 从表中删除key - value键值对
     *
     * @param tableName
     * @param key
     */
    private boolean deleteModuleContent(String tableName, String key) {
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(key)) {
            return false;
        }
        boolean ret = true;
        try {
            int status = database.delete(quoteIdentifier(tableName), "key = ?", new String[]{key});
            if (status <= 0) {
                ret = false;
            }
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 取得表的所有数据, 以HashMap的形式
     *
     * @param tableName
     * @return
     */
    public Map<String, String> getAllTableData(String tableName) {
        Map<String, String> data = new HashMap<>();

        ConfigPreference preference =  ConfigCenterManager.preference;
        if (preference != null ){
            ConfigCenterDbUtil dbUtil = preference.getDbUtil();
            if (dbUtil != null ){
                Cursor cursor = dbUtil.readAll(tableName);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            data.put(cursor.getString(cursor.getColumnIndex(COLUMN_KEY)), cursor.getString(cursor.getColumnIndex(COLUMN_VALUE)));
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
        return data;
    }


}
