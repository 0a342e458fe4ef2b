/*
 * Keeps a local script bundle under the app's external "SyWeex" directory up to date, using a
 * router.txt manifest that holds the version, a key-to-path map and a list of files that must
 * exist. startExecutionUpdate is the entry point: it rebuilds the directory from the bundled
 * weex.zip asset when the manifest is missing or incomplete, applies a staged update when the
 * "update_flag" preference is set, and otherwise asks the server for an update. A reply with data
 * leads to a full or incremental zip download, an MD5 check against the value getDownloadZipUrl
 * stored, then an unzip and file check in "update_weex". After that the update is either merged at
 * once or flagged for the next start. Each RxJava chain does its file and network work on io
 * threads, and most handle their results on the main thread; every stage reports an analytics
 * event through buriedPoint.
 */
package com.eldabex.weex.sdk.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.eldabex.weex.sdk.SyWeexSDKEngine;
import com.eldabex.weex.sdk.bean.SyWxRouterBean;
import com.eldabex.weex.sdk.bean.SyWxUpdateReturnBean;
import com.eldabex.weex.sdk.update.download.RetrofitService;
import com.eldabex.weex.sdk.utils.SyWxSharedPreferenceUtil;
import com.eldabex.weex.sdk.utils.logUtil.SyWeexLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

import unnamed.AppEnvironment;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Process-wide singleton; the async chains share state through files on disk and SharedPreferences
 * keys ("update_flag", "download_Md5") rather than through instance fields.
 */
public class SyWxUpdateManager {

    /**
     * Created once by getInstance, so the context from the first call is the one every later call
     * uses.
     */
    private static SyWxUpdateManager instance;
    /**
     * File helper used for the asset copy, unzip, delete, MD5 and read steps; the same instance
     * getInstance would return.
     */
    private SyWxFileManager mZipManagerUtil;
    private static final String TAG = "SyWeex";

    private Context mContext;

    private SyWxUpdateManager(Context context) {
        this.mContext = context;
        this.mZipManagerUtil = SyWxFileManager.getInstance(context);
    }

    /**
     * synchronized so two first calls cannot build two instances; the context argument of any
     * later call is ignored.
     */
    public static synchronized SyWxUpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyWxUpdateManager(context);
        }
        return instance;
    }

    /**
     * Reads and parses SyWeex/weex/router.txt; a read failure or a null parse result makes this
     * throw, so callers must expect an exception when no valid manifest is present.
     */
    private int getJsVersion() throws Exception {
        File downRoot = new File("/SyWeex", "weex/router.txt");
        String verisionPath = downRoot.getPath();
        File routerFile = new File(mContext.getExternalFilesDir("/SyWeex"), "weex/router.txt");
        SyWxFileManager zipManagerUtil = SyWxFileManager.getInstance(mContext);
        String routerStr = zipManagerUtil.getFileContent(routerFile);
        SyWxRouterBean routerBean = JSON.parseObject(routerStr, SyWxRouterBean.class);
        return routerBean.getJsVersion();
    }

    /**
     * Returns the value stored under key in the manifest's path map, the diagnostic text below
     * when key is empty or no manifest exists, or null when the manifest has no path field; it
     * also reports which version is loaded.
     */
    public String getZipRouterPath(String key) throws Exception {

        // Returned unchanged on the early exit, so callers get this text rather than null in those
        // two cases.
        String jsPath = "===>  key == null or file == null";

        if (TextUtils.isEmpty(key) || !checkSDCardFile()) {
            return jsPath;
        }

        File downRoot = new File("/SyWeex", "weex/router.txt");
        String verisionPath = downRoot.getPath();
        // Resolves the same router.txt that checkSDCardFile just found, under the app's external
        // files directory.
        File routerFile = mContext.getExternalFilesDir(verisionPath);
        SyWxFileManager zipManagerUtil = SyWxFileManager.getInstance(mContext);
        String routerStr = zipManagerUtil.getFileContent(routerFile);

        SyWxRouterBean routerBean = JSON.parseObject(routerStr, SyWxRouterBean.class);

        // Reporting is wrapped so that a failure while building or sending the event never stops
        // the path lookup below.
        try {
            Map<String, String> params = new HashMap<>();
            String jsVersion = "";
            // Appending the int to an empty string gives text, e.g. a missing bean gives "-1" and
            // version 12 gives "12".
            if (null == routerBean) {
                jsVersion+= -1;
            } else {
                jsVersion+=routerBean.getJsVersion();
            }

            params.put("weex_current_load_version", jsVersion);
            buriedPoint("eldabex_weex_current_load_version_event", params);
        } catch (Exception e) {}

        if (null != routerBean && !TextUtils.isEmpty(routerBean.getPath())) {
            // The manifest's path field is itself a JSON string; org.json's get throws
            // JSONException when key is absent, which leaves this method through its throws
            // clause.
            JSONObject jsonObject = new JSONObject(routerBean.getPath());

            jsPath = jsonObject.get(key).toString();
        } else {
            jsPath = null;
        }
        return jsPath;
    }

    /**
     * 开始执行更新
     */
    public void startExecutionUpdate(String url, Map<String, String> params, boolean clearCache) {
        // A null map makes the whole update a no-op, since later steps write jsVersion into it.
        if (null == params) {
            return;
        }

        // Wiping SyWeex first means checkSDCardFile below finds no manifest, so the bundle is
        // rebuilt from assets before any server check.
        if (clearCache) {
            File root = mContext.getExternalFilesDir("/SyWeex");
            File rootDir = new File(root.getPath());
            mZipManagerUtil.deleteDirWihtFile(rootDir);
        }

        // Order matters: a missing manifest or any missing listed file means rebuilding from
        // assets; a staged merge or a server request happens only when the bundle is complete.
        if (!checkSDCardFile()) {
            assetsFileProcessing(url, params);
        } else if (!routerFileCheckout("/SyWeex")) {
            assetsFileProcessing(url, params);
        } else {
            // The flag is set by downLoadFileCheckFile when a verified update was staged rather
            // than applied; the zip path is rebuilt from the folder and file name the download
            // step uses.
            boolean updateFlag = SyWxSharedPreferenceUtil.getBooleData(mContext, "update_flag");
            if (updateFlag) {
                SyWxUpdateReturnBean bean = new SyWxUpdateReturnBean();
                File dlFile = mContext.getExternalFilesDir("/update_weex");
                File file = new File(dlFile, "weex_updata.zip");
                bean.setFile(file);
                fileMergeUpdate(bean, url, params);
            } else {
                requestUpdateData(url, params);
            }
        }
    }

    /**
     * 判断目标路径下是否存在接口配置文件
     */
    private boolean checkSDCardFile() {
        // Only existence is tested here; routerFileCheckout checks the manifest's contents.
        File routerFile = new File(mContext.getExternalFilesDir("/SyWeex"), "weex/router.txt");
        return routerFile.exists();
    }

    /**
     * assets下文件处理方式
     */
    private void assetsFileProcessing(Object... parms) {

        // Rebuilds SyWeex from assets: the source wipes the directory, then the observer walks
        // steps 1 copy, 2 unzip, 3 verify, and on success continues to the server check.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                File root = mContext.getExternalFilesDir("/SyWeex");
                File rootDir = new File(root.getPath());

                // The old tree is removed before copying so files from an earlier version cannot
                // mix with the assets bundle.
                mZipManagerUtil.deleteDirWihtFile(rootDir);

                e.onNext(1);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final Integer int_) {

                        // The observer calls its own onNext with the next step number, so the
                        // steps run one after another on the same io thread, and a failure goes to
                        // onError instead, skipping every later step and the request.
                        switch (int_) {
                            case 1:
                                try {
                                    if (mZipManagerUtil.copyAssetsToDst("weex.zip", "/SyWeex")) {
                                        onNext(2);
                                    } else {
                                        onError(new Exception("===> assets copy sdcard failure"));
                                    }
                                } catch (IOException c_e) {
                                    onError(c_e);
                                }
                                break;
                            case 2:

                                try {
                                    File root = mContext.getExternalFilesDir("/SyWeex");
                                    File file = new File(root, "weex.zip");

                                    // Extracts weex.zip into the same SyWeex root it was copied
                                    // to, so its weex/ entries land next to it.
                                    if (mZipManagerUtil.upZipFile(file, root)) {
                                        onNext(3);
                                    } else {
                                        onError(new Exception("===> assets copy sdcard unZip failure"));
                                    }

                                } catch (IOException e) {
                                    onError(e);
                                }

                                break;
                            case 3:

                                // Step 3 re-reads the new manifest and requires every listed file
                                // to exist before calling this a success.
                                if (routerFileCheckout("/SyWeex")) {
                                    onComplete();
                                } else {
                                    onError(new Exception("===> assets copy sdcard router than failure"));
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        Log.v(TAG, "===> assets process success");
                        // Only the call from startExecutionUpdate passes url and params, so only
                        // that path goes on to a server check; the no-argument calls from the
                        // failure handlers just restore the assets bundle.
                        if (parms.length == 2) {

                            if (parms[1] instanceof Map) {
                                try {
                                    Map<String,Object> paramaMap = (Map<String, Object>) parms[1];
                                    // Stores the int version through a Map<String,Object> view;
                                    // requestUpdateData then replaces it with a string under the
                                    // same key.
                                    paramaMap.put("jsVersion", getJsVersion());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            requestUpdateData((String) parms[0], (Map<String, String>) parms[1]);
                        }
                    }
                });

    }

    /**
     * Applies an update zip by extracting it over the SyWeex root, overwriting matching files such
     * as weex/router.txt; the zip and the current manifest must both exist, or the error consumer
     * rebuilds from assets.
     */
    private void fileMergeUpdate(SyWxUpdateReturnBean syWxUpdateReturnBean, Object... parms) {

        Observable.create(new ObservableOnSubscribe<SyWxUpdateReturnBean>() {
            @Override
            public void subscribe(ObservableEmitter<SyWxUpdateReturnBean> e) throws Exception {

                if (syWxUpdateReturnBean.getFile().exists()) {
                    File srcRootFile = new File(mContext.getExternalFilesDir("/SyWeex"), "weex/router.txt");

                    if (srcRootFile.exists()) {

                        // router.txt's parent is weex and that folder's parent is SyWeex, so zip
                        // entries are extracted relative to SyWeex.
                        if (mZipManagerUtil.upZipFile(syWxUpdateReturnBean.getFile(), srcRootFile.getParentFile().getParentFile())) {
                            e.onNext(syWxUpdateReturnBean);
                        } else {
                            // Emitted as java.lang.Error; the emitter accepts any Throwable and
                            // routes it to the error consumer below.
                            e.onError(new Error("===> merge file failed"));
                        }

                    } else {
                        e.onError(new Error("===> the source configuration file does not exist"));
                    }
                } else {
                    e.onError(new Error("===> the update file does not exist"));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SyWxUpdateReturnBean>() {

                    @Override
                    public void accept(SyWxUpdateReturnBean syWxUpdateReturnBean) throws Exception {

                        // After a successful merge the flag is cleared and the zip's whole folder
                        // deleted, so the next start does not merge it again.
                        if (null != syWxUpdateReturnBean.getFile()) {
                            Log.e(TAG, "===> weex update zip successful");
                            SyWxSharedPreferenceUtil.saveData(mContext, "update_flag", false);
                            mZipManagerUtil.deleteDirWihtFile(syWxUpdateReturnBean.getFile().getParentFile());
                        }

                        // Only the call from startExecutionUpdate carries url and params, so only
                        // a staged merge is followed by a new server check with the new version;
                        // the immediate merge from downLoadFileCheckFile is not.
                        if (parms.length == 2) {

                            if (parms[1] instanceof Map) {
                                ((Map) parms[1]).put("jsVersion", getJsVersion());
                            }

                            requestUpdateData((String) parms[0], (Map<String, String>) parms[1]);
                        }

                        Map<String, String> rootMap = new HashMap<>();
                        rootMap.put("weex_replace_state", "1");
                        buriedPoint("eldabex_weex_replace_update_event", rootMap);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the downloaded folder and the whole SyWeex tree are removed
                        // and the flag cleared, then the bundle is rebuilt from assets with no
                        // arguments, so no request follows.
                        if (syWxUpdateReturnBean.getFile() != null) {
                            mZipManagerUtil.deleteDirWihtFile(syWxUpdateReturnBean.getFile().getParentFile());
                        }

                        File root = mContext.getExternalFilesDir("/SyWeex");

                        if (null != root) {
                            mZipManagerUtil.deleteDirWihtFile(root);
                        }

                        SyWxSharedPreferenceUtil.saveData(mContext, "update_flag", false);
                        assetsFileProcessing();
                        Log.e(TAG, throwable.getMessage());

                        Map<String, String> rootMap = new HashMap<>();
                        rootMap.put("weex_replace_state", "-1");
                        buriedPoint("eldabex_weex_replace_update_event", rootMap);
                    }
                });
    }

    /**
     * Skips when no manifest exists; otherwise sends the current version with the caller's params
     * and turns the reply into an update bean, parsed with fastjson on an io thread.
     */
    private void requestUpdateData(final String url, final Map<String, String> requestParms) {
        if (!checkSDCardFile()) {
            return;
        }

        try {
            // Written as text, e.g. version 7 becomes "7"; if reading the version fails, any
            // jsVersion already in the map is kept.
            requestParms.put("jsVersion", "" + getJsVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.v(TAG, "requestUpdateData ===>" + requestParms.toString());
        RetrofitService httpService = SyWeexSDKEngine.getRetrofit().create(RetrofitService.class);
        httpService.reqGet(url, requestParms)
                .subscribeOn(Schedulers.io())
                .map(new Function<Response<ResponseBody>, SyWxUpdateReturnBean>() {//请求返回数据
                    @Override
                    public SyWxUpdateReturnBean apply(Response<ResponseBody> responseBody) throws Exception {

                        SyWxUpdateReturnBean bean = null;
                        // An empty body string leaves bean null, and RxJava's map rejects a null
                        // result, so that case ends in the error consumer below rather than in the
                        // success consumer.
                        String str = responseBody.body().string();

                        if (!TextUtils.isEmpty(str)) {
                            Log.v(TAG, "===> update request update successful");
                            bean = JSON.parseObject(str, SyWxUpdateReturnBean.class);
                            Log.e(TAG, "===> " + str);
                        }
                        return bean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SyWxUpdateReturnBean>() {//请求成功，返回数据
                    @Override
                    public void accept(SyWxUpdateReturnBean syWxUpdateReturnBean) throws Exception {
                        // Only a reply with a data block starts a download; otherwise the server's
                        // code and message are logged, and the event reports jsAllVersion or "-1".
                        if (syWxUpdateReturnBean.getData() != null) {
                            Log.v(TAG, "===> start request download file");
                            downLoadFile(syWxUpdateReturnBean);
                        } else {
                            Log.e(TAG, "===> update request code = " + syWxUpdateReturnBean.getCode() + syWxUpdateReturnBean.getCodeMsg());
                        }

                        Map<String, String> rootMap = new HashMap<>();
                        String version = syWxUpdateReturnBean.getData() == null ? "-1" : syWxUpdateReturnBean.getData().getJsAllVersion();
                        rootMap.put("weex_update_version", version);
                        buriedPoint("eldabex_weex_check_update_event", rootMap);
                    }
                }, new Consumer<Throwable>() {//更新失败
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "===> update request return null");

                        Map<String, String> rootMap = new HashMap<>();
                        rootMap.put("weex_update_version", "-1");
                        buriedPoint("eldabex_weex_check_update_event", rootMap);
                    }
                });
    }

    /**
     * isIncrementalPackage 1 picks the incremental URL and MD5; any other value, including the 2
     * set by downloadFailedProcessing, picks the full package. The chosen MD5 goes to
     * "download_Md5" for downLoadFileCheckFile, so this must run before that check.
     */
    private String getDownloadZipUrl(SyWxUpdateReturnBean bean) {
        String url = null;
        switch (bean.getData().getIsIncrementalPackage()) {
            case 1:
                url = bean.getData().getJsIncrementalDownloadUrl();
                SyWxSharedPreferenceUtil.saveData(mContext, "download_Md5", bean.getData().getJsIncrementalMd5());
                break;
            default:
                url = bean.getData().getJsAllDownloadUrl();
                SyWxSharedPreferenceUtil.saveData(mContext, "download_Md5", bean.getData().getJsAllMd5());
                break;
        }
        return url;
    }

    /**
     * Fallback ladder: a failed incremental download or check retries once with the full package,
     * and a failed full package rebuilds from assets. E.g. incremental (1) fails MD5, so it is set
     * to 2 and the full zip is fetched; if that also fails, assetsFileProcessing runs.
     */
    private void downloadFailedProcessing(SyWxUpdateReturnBean syWxUpdateReturnBean) {
        SyWxUpdateReturnBean.DataBean data = syWxUpdateReturnBean.getData();
        if (data.getIsIncrementalPackage() == 1) {
            // Clears the reference to the failed file before the retry starts.
            syWxUpdateReturnBean.setFile(null);
            data.setIsIncrementalPackage(2);
            downLoadFile(syWxUpdateReturnBean);
        } else {
            assetsFileProcessing();
        }
    }

    /**
     * 下载文件
     */
    private void downLoadFile(final SyWxUpdateReturnBean syWxUpdateReturnBean) {

        RetrofitService httpService = SyWeexSDKEngine.getRetrofit().create(RetrofitService.class);

        // getDownloadZipUrl runs while the request is built, so the expected MD5 is saved before
        // any bytes arrive.
        httpService.downLoadFile(getDownloadZipUrl(syWxUpdateReturnBean))
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, SyWxUpdateReturnBean>() {
                    @Override
                    public SyWxUpdateReturnBean apply(ResponseBody responseBody) throws Exception {

                        SyWxUpdateReturnBean bean = null;
                        if (null != responseBody) {

                            Log.v(TAG, "===> download return responseBody successful");
                            // Writes the body to weex_updata.zip; a null result leaves the bean's
                            // file unchanged, and the consumer treats a null file as a storage
                            // failure.
                            File result = mZipManagerUtil.saveFile(mContext, responseBody, "weex_updata.zip");

                            if (result != null) {
                                syWxUpdateReturnBean.setFile(result);
                                Log.v(TAG, "===> store the download file successfully");
                            }
                            bean = syWxUpdateReturnBean;
                        }

                        return bean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SyWxUpdateReturnBean>() {
                    @Override
                    public void accept(SyWxUpdateReturnBean syWxUpdateReturnBean) throws Exception {

                        // A storage failure is only logged and reported; unlike a network error it
                        // does not start the fallback in downloadFailedProcessing.
                        if (syWxUpdateReturnBean.getFile() == null) {
                            Log.e(TAG, "===> download zip storage sdCard failure");
                        } else {

                            downLoadFileCheckFile(syWxUpdateReturnBean);
                            Log.v(TAG, "===> start downloading the file check");
                        }

                        Map<String, String> rootMap = new HashMap<>();
                        rootMap.put("weex_download_state", syWxUpdateReturnBean.getFile() == null ? "-1" : "1");
                        buriedPoint("eldabex_weex_download_update_event", rootMap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        downloadFailedProcessing(syWxUpdateReturnBean);
                        Log.e(TAG, "===> download return null");

                        Map<String, String> rootMap = new HashMap<>();
                        rootMap.put("weex_download_state", "-1");
                        buriedPoint("eldabex_weex_download_update_event", rootMap);
                    }
                });
    }


    /**
     * 检查route配置跟路径下的文件是否齐全
     *
     * @param verisionRoot 版本跟目录
     */
    private boolean routerFileCheckout(String verisionRoot) {

        // verisionRoot is "/SyWeex" or "/update_weex"; its manifest is read from
        // <root>/weex/router.txt under the external files directory, and an unreadable or empty
        // manifest fails the check.
        String verisionPath = new File(verisionRoot, "weex/router.txt").getPath();
        File routerFile = mContext.getExternalFilesDir(verisionPath);

        String routerStr = null;
        try {
            routerStr = mZipManagerUtil.getFileContent(routerFile);

        } catch (IOException e) {
            routerStr = null;
            e.printStackTrace();

        }

        if (TextUtils.isEmpty(routerStr)) {
            return false;
        }

        SyWxRouterBean routerBean = JSON.parseObject(routerStr, SyWxRouterBean.class);
        if (null != routerBean) {

            // Every entry must have a url naming an existing file under <root>/weex/, e.g. url
            // "a/b.js" with root "/update_weex" checks update_weex/weex/a/b.js; the first null
            // entry, empty url or missing file returns false, and an empty list passes.
            for (SyWxRouterBean.ValidaPathListBean vpBean : routerBean.getValidaPathList()) {
                if (vpBean == null || TextUtils.isEmpty(vpBean.getUrl())) {
                    return false;
                }

                File srcFile = new File(new File(mContext.getExternalFilesDir(null), verisionRoot), "weex/");
                File vpFile = new File(srcFile, vpBean.getUrl());

                if (!vpFile.exists()) {
                    Log.e(TAG, "===> checkout router file failure ===" + vpFile.getParent());
                    return false;
                }
            }

            Log.v(TAG, "===> checkout router file successful");
            return true;
        } else {
            return false;
        }

    }

    /**
     * 对下载的文件进行校验
     */
    private void downLoadFileCheckFile(final SyWxUpdateReturnBean syWxUpdateReturnBean) {

        // Verifies the download on an io thread: matching MD5, then unzip next to the zip in its
        // own folder, then a full file check of that folder's manifest; each failure deletes the
        // download folder and reaches the error consumer, which runs downloadFailedProcessing.
        Observable.create(new ObservableOnSubscribe<SyWxUpdateReturnBean>() {
            @Override
            public void subscribe(ObservableEmitter<SyWxUpdateReturnBean> e) throws Exception {
                File file = syWxUpdateReturnBean.getFile();
                String md5Value = mZipManagerUtil.getFileMD5(file);
                String md5Data = SyWxSharedPreferenceUtil.getStringData(mContext, "download_Md5");

                // Exact string comparison, so the stored value must match getFileMD5's output
                // character for character, including letter case.
                if (md5Data.equals(md5Value)) {
                    Log.v(TAG, "===> md5 update file successful");

                    if (mZipManagerUtil.upZipFile(file, file.getParentFile())) {

                        Log.v(TAG, "===> update file unzip success");
                        if (routerFileCheckout("/update_weex")) {
                            e.onNext(syWxUpdateReturnBean);
                        } else {
                            mZipManagerUtil.deleteDirWihtFile(file.getParentFile());
                            e.onError(new Error("checkout router file failure"));
                        }
                    } else {
                        mZipManagerUtil.deleteDirWihtFile(file.getParentFile());
                        e.onError(new Error("update file unzip failure"));
                    }
                } else {
                    mZipManagerUtil.deleteDirWihtFile(file.getParentFile());
                    e.onError(new SecurityException("===> md5 update file failure"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SyWxUpdateReturnBean>() {
                    @Override
                    public void accept(SyWxUpdateReturnBean syWxUpdateReturnBean) throws Exception {
                        Log.v(TAG, syWxUpdateReturnBean.getFile().getPath());

                        // An immediate update is merged now with no url or params, so no new
                        // request follows; otherwise update_flag makes the next
                        // startExecutionUpdate merge the staged zip before any request.
                        if (syWxUpdateReturnBean.getData().getIsImmediateExecution()) {
                            fileMergeUpdate(syWxUpdateReturnBean);
                            Log.v(TAG, "===> mandatory update start");
                        } else {
                            SyWxSharedPreferenceUtil.saveData(mContext, "update_flag", true);
                            Log.v(TAG, "===> record update success");
                        }

                        Map<String, String> rootMap = new HashMap<>();
                        rootMap.put("weex_zip_ntegrity", "1");
                        buriedPoint("eldabex_weex_check_download_zip_event", rootMap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        downloadFailedProcessing(syWxUpdateReturnBean);
                        Log.e(TAG, throwable.getMessage());

                        Map<String, String> rootMap = new HashMap<>();
                        rootMap.put("weex_zip_ntegrity", "-1");
                        buriedPoint("eldabex_weex_check_download_zip_event", rootMap);
                    }
                });
    }


    /**
     * Adds the current version and the page fields, then sends the event through the native log
     * helper.
     */
    private void buriedPoint(String pointName, Map<String, String> rootMap) {

        // Any exception is swallowed so analytics never interrupt the update flow; if getJsVersion
        // throws, the page fields are not added and no event is sent.
        try {
            if (rootMap != null) {
                rootMap.put("currentJsVersion", "" + getJsVersion());
                rootMap.put("page_type", "weex_upgrade_type");
                rootMap.put("page_name", "weex_upgrade_page");
            }
            SyWeexLogUtils.INSTANCE.addLogNative(AppEnvironment.getInstance().getContext(), pointName, rootMap);
        } catch (Exception e) {
        }
    }
}
