/*
 * Factories built on the application context. create builds a Room database named after the class,
 * and get and of wrap a private SharedPreferences file in a Store that saves values as strings.
 */
package unnamed;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.content.SharedPreferences;

import com.dortefen.huoyun.application.HuoYunApplication;
import com.eldabex.app.lib.storage.SPConfig;

/**
 * Builds the app's Room database, and key-value stores kept in the SharedPreferences file that a
 * class names with @SPConfig (else the class's simple name).
 */
public class RoomFactory {

    public static <T extends RoomDatabase> T create(Class<T> cls) {
        Context context = HuoYunApplication.getHuoYunApplicationContext();
        // The file name is the lowercased simple name plus .db, e.g. AppDatabase becomes
        // appdatabase.db. Each call builds a new instance.
        return Room.databaseBuilder(context, cls, cls.getSimpleName().toLowerCase() + ".db").build();
    }

    public static Store get(Class<?> cls) {
        SPConfig config = cls.getAnnotation(SPConfig.class);
        String name = config != null ? config.fileName() : cls.getSimpleName();
        return new Store(HuoYunApplication.getHuoYunApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static Store of(Class<?> cls) {
        return get(cls);
    }

    public static class Store {
        private final SharedPreferences prefs;

        Store(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public void put(String key, Object value) {
            // Values are stored as String.valueOf text, e.g. 5 becomes "5". A null goes to
            // putString as null, which SharedPreferences treats as removing the key, and apply
            // writes to disk asynchronously.
            prefs.edit().putString(key, value == null ? null : String.valueOf(value)).apply();
        }

        public String get(String key) {
            return prefs.getString(key, null);
        }
    }
}
