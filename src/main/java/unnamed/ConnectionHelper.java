/*
 * Keeps one process-wide helper bound to the application context and opens the IM SQLite database
 * on the first getDaoSession. On creation the database gets the message, session and contacts
 * tables, and all three are wrapped in a greenDAO DaoSession. close drops both the open helper and
 * the session, so the next getDaoSession opens the database again. Opening and closing are
 * synchronized on the helper, so one thread cannot close it while another builds the session.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsario.imsdk.data.core.greendao.DJIMContactsDao;
import com.ralsario.imsdk.data.core.greendao.DJIMMessageDao;
import com.ralsario.imsdk.data.core.greendao.DJIMSessionDao;
import com.ralsario.imsdk.data.core.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM database (messages, sessions, contacts): opened on first use, closed with the chat.
 */
public class ConnectionHelper {
    private static final String DB_NAME = "djim.db";
    private static ConnectionHelper instance;
    private final Context context;
    private SQLiteOpenHelper openHelper;
    private DaoSession daoSession;

    private ConnectionHelper(Context context) {
        this.context = context;
    }

    public static synchronized ConnectionHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Uses the application context, so the helper never holds an Activity; a different
        // application context replaces the instance.
        if (instance == null || instance.context != app) {
            instance = new ConnectionHelper(app);
        }
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // onCreate runs only when the database file is first created; the true flag adds IF
            // NOT EXISTS to each table.
            openHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    Database database = new StandardDatabase(db);
                    DJIMMessageDao.createTable(database, true);
                    DJIMSessionDao.createTable(database, true);
                    DJIMContactsDao.createTable(database, true);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            Database db = new StandardDatabase(openHelper.getWritableDatabase());
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
            configs.put(DJIMMessageDao.class, new DaoConfig(db, DJIMMessageDao.class));
            configs.put(DJIMSessionDao.class, new DaoConfig(db, DJIMSessionDao.class));
            configs.put(DJIMContactsDao.class, new DaoConfig(db, DJIMContactsDao.class));
            // IdentityScopeType.None means no entity cache, so each query builds new objects.
            daoSession = new DaoSession(db, IdentityScopeType.None, configs);
        }
        return daoSession;
    }

    public synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
        // Cleared even when no helper was open, so getDaoSession always rebuilds after close.
        daoSession = null;
    }
}
