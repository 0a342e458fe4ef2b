/*
 * Singleton that keeps one city's module config in a local database. init copies a bundled
 * database from assets if none exists, builds the ConfigPreference that holds the request
 * parameters and the database helper, creates the Retrofit ApiService, and starts a full fetch
 * when a city id is known. requestAllData runs on the RxJava io scheduler, checks the response,
 * writes it with one updateTransaction call and then notifies listeners. getModuleContentByKey
 * reads straight from the database. Before init runs, preference and apiService are null, and the
 * other methods return early or return "".
 */
package com.dortefen.configcenter.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.configcenter.api.ApiService;
import com.dortefen.configcenter.bean.ConfigBean;
import com.dortefen.configcenter.db.ConfigCenterDbUtil;
import com.dortefen.huoyun.retrofit.converter.JsonConverterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 配置中心：按城市从服务端拉取模块配置，存入本地数据库，按模块名与key读取
 */
public class ConfigCenterManager {
    private static final String TAG = "ConfigCenterManager";
    private static final String ASSETS_DB = "databases/configcenter.db";

    /**
     * Static and public. It stays null until init runs, and the other methods test it to see
     * whether init has happened.
     */
    public static ConfigPreference preference;
    private static ConfigCenterManager instance;

    /**
     * The callbacks iterate on an io thread while listeners may be added or removed on another
     * thread; a copy-on-write list lets both happen without ConcurrentModificationException.
     */
    private final List<OnDataChangeListener> listeners = new CopyOnWriteArrayList<>();
    private ApiService apiService;

    /**
     * Callbacks arrive on an io scheduler thread, not the main thread. A successful full fetch
     * calls onDataChange and then onDataAllChange; a failed request or rejected data calls
     * onDataError. Nothing in this class calls onDataPartialChange.
     */
    public interface OnDataChangeListener {
        void onDataChange();

        void onDataPartialChange(List<ConfigBean.DataBean.ModulesBean> list);

        void onDataAllChange();

        void onDataError();
    }

    private ConfigCenterManager() {
    }

    /**
     * synchronized, so two threads calling at the same time cannot create two instances.
     */
    public static synchronized ConfigCenterManager getInstance() {
        if (instance == null) {
            instance = new ConfigCenterManager();
        }
        return instance;
    }

    /**
     * @param host 配置中心地址（AppUrlConstants.CONFIG_CENTER_HOST）
     */
    public void init(Context context, String host, String appName, String platform, String appVersion, String cityId, String encryptId) {
        // The asset copy must come before the helper is built, so the bundled database is already
        // at dbPath when the helper opens it.
        String dbPath = ConfigCenterDbUtil.getDBFilePath(context);
        copyAssetsDb(context, new File(dbPath));
        ConfigCenterDbUtil dbUtil = new ConfigCenterDbUtil(context, dbPath);
        preference = new ConfigPreference(appName, platform, appVersion, cityId, encryptId, dbUtil);
        apiService = new Retrofit.Builder()
                .baseUrl(host)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .build()
                .create(ApiService.class);
        // With an empty city id no request is made; a later setCurrentCity starts the first fetch.
        if (!TextUtils.isEmpty(cityId)) {
            requestAllData();
        }
    }

    /**
     * Does nothing when a non-empty file is already there, so a populated database is never
     * overwritten. If the copy fails, the partial file is deleted so the next init tries again
     * instead of keeping a truncated file.
     */
    private static void copyAssetsDb(Context context, File dbFile) {
        if (dbFile.exists() && dbFile.length() > 0) {
            return;
        }
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(ASSETS_DB);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            Log.e(TAG, "copy config db failed", e);
            dbFile.delete();
        }
    }

    /**
     * Ignored before init or when the id is empty. Otherwise it stores the city and starts a full
     * fetch; reads return the new city's values only after that fetch is written.
     */
    public void setCurrentCity(String cityId) {
        if (preference == null || TextUtils.isEmpty(cityId)) {
            return;
        }
        preference.setCityId(cityId);
        requestAllData();
    }

    /**
     * 拉取当前城市的全量配置，写库后通知监听者
     */
    public void requestAllData() {
        if (preference == null || apiService == null) {
            return;
        }
        // The parameters are copied into this map when the call is made. The success handler
        // checks the response against the city id in this map, not the one in preference, so if
        // the city changes mid-request the response is still checked against the city that was
        // asked for.
        final Map<String, String> params = new HashMap<>();
        params.put("app", preference.getAppName());
        params.put("platform", preference.getPlatform());
        params.put("appversion", preference.getAppVersion());
        params.put("cityid", preference.getCityId());
        params.put("encryptid", preference.getEncryptId());
        apiService.getALLDataByCityId(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<ConfigBean>() {
                    @Override
                    public void accept(ConfigBean configBean) {
                        ConfigCenterDbUtil dbUtil = preference.getDbUtil();
                        // A null response or a response with no data reaches isDataRight as null.
                        ConfigBean.DataBean data = configBean == null ? null : configBean.getData();
                        if (!dbUtil.isDataRight(data, params.get("cityid"))) {
                            notifyError();
                            return;
                        }
                        // Listeners are notified only after the write, so a read inside
                        // onDataChange already sees the new values.
                        dbUtil.updateTransaction(data, params);
                        for (OnDataChangeListener listener : listeners) {
                            listener.onDataChange();
                            listener.onDataAllChange();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "request config failed", throwable);
                        notifyError();
                    }
                });
    }

    private void notifyError() {
        for (OnDataChangeListener listener : listeners) {
            listener.onDataError();
        }
    }

    /**
     * Returns "" before init. Otherwise, module "home" and key "k" look up key "k" under
     * TABLE_MODULE_PREFIX + "home".
     */
    public String getModuleContentByKey(String moduleName, String key) {
        if (preference == null || preference.getDbUtil() == null) {
            return "";
        }
        return preference.getDbUtil().getValueByKey(ConfigCenterDbUtil.TABLE_MODULE_PREFIX + moduleName, key);
    }

    /**
     * A null listener is ignored, and the contains check keeps a listener from being added twice,
     * so it gets one callback per event.
     */
    public void addOnDataChangeListener(OnDataChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnDataChangeListener(OnDataChangeListener listener) {
        listeners.remove(listener);
    }
}
