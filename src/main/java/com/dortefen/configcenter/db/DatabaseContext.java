package com.dortefen.configcenter.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.dortefen.configcenter.utils.CommonTools;

import java.io.File;
import java.io.IOException;

/**
 * Points the Android database path at external storage: every lookup, whatever the name passed in,
 * resolves to databases/configcenter.db under the external root. getDatabasePath creates the
 * directory and an empty file when they are missing. It returns null if storage is not mounted or
 * the file cannot be created. Both openOrCreateDatabase overloads open that file and fall back to
 * the wrapped context's normal private storage only when the path is null. Mode, cursor factory
 * and error handler are passed on only in that fallback.
 */
public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        File result = null;
        String state = Environment.getExternalStorageState();
        // Nothing is created when external storage is not mounted; the null result lets the open
        // methods fall back.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            String rootPath = CommonTools.getExternalPath(this);
            // 数据库所在目录
            File dirFile = new File(rootPath, "databases");
            // 判断目录是否存在，不存在则创建该目录
            if (!dirFile.exists()) {
                // The result of mkdirs is not checked. If the directory is still missing,
                // createNewFile then throws an IOException and the method returns null.
                dirFile.mkdirs();
            }
            // 数据库文件是否创建成功
            boolean isFileCreateSuccess = false;
            // 判断文件是否存在，不存在则创建该文件
            File dbFile = new File(dirFile, "configcenter.db");
            if (!dbFile.exists()) {
                try {
                    isFileCreateSuccess = dbFile.createNewFile();//创建文件
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            } else {
                isFileCreateSuccess = true;
            }
            // 返回数据库文件对象
            if (isFileCreateSuccess) {
                result = dbFile;
            }
        } else {
            Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
        }
        return result;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Mode and factory are ignored; the database opens at the fixed file from getDatabasePath,
        // or in the app's private storage when that path is null.
        File dbFile = getDatabasePath(name);
        if (dbFile == null) {
            return super.openOrCreateDatabase(name, mode, factory);
        }
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // Same path rule as the three-argument overload; the error handler applies only when
        // falling back to private storage.
        File dbFile = getDatabasePath(name);
        if (dbFile == null) {
            return super.openOrCreateDatabase(name, mode, factory, errorHandler);
        }
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }

}
