/*
 * An enum singleton that keeps the host app's configuration and user details and runs the borrow
 * flow through a single BorrowHelper. Callers fill a Builder and call build(), which copies its
 * values into INSTANCE. initBorrow() then uses the stored context and app key to set up Utils, the
 * general reporter, the risk reporter and crash reporting, so build() has to run first. Every
 * startVerify overload leads to the four-argument form. When given a Builder, that form copies its
 * user fields, serializes them into the helper, and then authenticates with the stored app and
 * secret keys.
 */
package com.dortefen.financial.borrow;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dortefen.financial.borrow.bean.UserInfoBean;
import com.dortefen.financial.borrow.crash.CrashHelper;
import com.dortefen.financial.borrow.reporter.JRReporter;
import com.dortefen.financial.borrow.reporter.JRReporterConfig;
import com.dortefen.financial.borrow.utlis.JsonResolveUtils;
import com.dortefen.financial.borrow.utlis.Utils;

import java.util.HashMap;

import unnamed.RiskTimeLogConfig;
import unnamed.RiskTimeLogImplantation;
import unnamed.RiskTimeLogReporter;

public enum  BorrowManager {
    INSTANCE;
    private Context context;
    private String appKey;
    private String phone;
    private String uid;
    /**
     * Set only by build() and passed to authenticate. While it is null or empty, no request is
     * made.
     */
    private String seceretKey;
    private String userName;
    private String idCard;
    /**
     * Assigned only in the four-argument startVerify when a builder is given, and written into the
     * user-info JSON.
     */
    private String source;

    public static BorrowManager getInstance() {
        return INSTANCE;
    }

    /**
     * One helper per singleton, so the JSON it holds persists across startVerify calls.
     */
    private BorrowHelper borrowHelper = new BorrowHelper();
    private UserInfoBean userInfoBean;

    /**
     * Values stay on the builder until build(). build() then overwrites every field it copies, so
     * setters that were never called leave nulls.
     */
    public static final class Builder{
        private Context context;
        private String appKey;
        private String seceretKey;
        private String phone;
        private String uid;
        private String userName;
        private String idCard;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setSeceretKey(String seceretKey) {
            this.seceretKey = seceretKey;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setIdCard(String idCard) {
            this.idCard = idCard;
            return this;
        }

        /**
         * Changes the shared INSTANCE rather than returning a new object.
         */
        public void build() {
            INSTANCE.build(this);
        }
    }

    /**
     * The enum constructor runs once, when INSTANCE is created, so the bean is reused for every
     * serialization.
     */
    BorrowManager() {
        userInfoBean = new UserInfoBean();
    }

    /**
     * 借款工具类初始化
     */
    public void initBorrow() {

        //Utils初始化
        Utils.init(context);

        //通用埋点初始化
        initReporter(context,appKey);

        //风控埋点初始化
        initRiskReporter(context,appKey);

        //crash 处理
        initCrash();
    }

    /**
     * Copies the current fields, source included, into the bean and stores the resulting JSON in
     * the helper. Any exception is caught, which leaves the helper's earlier JSON in place.
     */
    private void initUserInfo() {
        try {
            userInfoBean.setIdCard(idCard);
            userInfoBean.setMobile(phone);
            userInfoBean.setUid(uid);
            userInfoBean.setName(userName);
            userInfoBean.setSource(source);
            String userInfoJson =  JsonResolveUtils.Bean2Json(userInfoBean);
            borrowHelper.setUserInfoJson(userInfoJson);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }


    public String getUserInfoJson() {
       return borrowHelper.userInfoJson();
    }


    public String getPhone() {
        return phone;
    }

    /**
     * 获取版本号
     */
    public String getVersion() {
        return borrowHelper.version();
    }



    /**
     * 启动借款
     */
    public void startVerify(Activity activity) {
       // Passes a null builder and an empty source, so the stored user fields and JSON are left
       // unchanged.
       startVerify(activity,null,"");
    }

    /**
     * 带来源的 启动借款
     * @param source  来源
     */
    public void startVerify(Activity activity,String source) {
        // Without a builder, source only goes to the request and this.source is not updated.
        startVerify(activity,null,source);
    }


    /**
     * 需要填写信息的借款
     */
    public void startVerify(Activity activity, Builder builder) {
       this.startVerify(activity,builder,"");
    }

    /**
     *
     * 需要填写信息的借款
     * @param source  来源
     */
    public void startVerify(Activity activity,Builder builder, @Nullable String source) {
        // Only the user fields are read from this builder. The context, app key and secret key
        // come from the last build() call. These fields replace any user fields that build()
        // stored earlier.
        if (builder != null) {
            this.source = source;
            this.phone = builder.phone;
            this.idCard = builder.idCard;
            this.uid = builder.uid;
            this.userName = builder.userName;
            initUserInfo();
        }
       // If build() never ran, both keys are null and authenticate returns without doing anything.
       borrowHelper.authenticate(activity,appKey,seceretKey,source);
    }



    private void initCrash() {
        CrashHelper.init(new CrashHelper.OnCrashListener() {
            @Override
            public void onCrash(Throwable throwable) {
                // Each crash is sent as a custom event that carries the full stack trace.
                JRReporter.reportCustom("JRCrash",Log.getStackTraceString(throwable));
            }
        });
    }

    /**
     * Reporter files go under the app's internal files directory, so the context must be non-null
     * at this point.
     */
    private void initReporter(Context context, String appKey) {
        JRReporterConfig reporterConfig = new JRReporterConfig.Builder()
                .setFilePath(context.getFilesDir().getPath())
                .setBaseUrl("https://reporter.example/")
                .setClientCode("hj_sdk")
                .setAppKey(appKey)
                .build();
        JRReporter.initJRReporter(reporterConfig,context);
    }

    private void initRiskReporter(final Context context, final String appKey) {
        RiskTimeLogConfig config = RiskTimeLogConfig.create(context)
                .setUrl("https://reporter.example/uniontimelog")
                .setClientCode("hj_sdk")
                .setDebug(false)
                .setCollectSensors(false)
                .setCollectApps(false)
                .setImplantation(new RiskTimeLogImplantation() {
                    @Override
                    public HashMap getImplantation(HashMap<String, Object> infoMap) {
                        infoMap.put("appKey", appKey);
                        infoMap.put("chanId", appKey);
                        infoMap.put("sdkversion", "2.0.0");
                        return infoMap;
                    }
                }).build();

        RiskTimeLogReporter.getInstance().init(config);
    }

    /**
     * Copies every builder field. source is not among them, since it is set only through
     * startVerify.
     */
    private void build(Builder builder) {
        this.context = builder.context;
        this.appKey = builder.appKey;
        this.seceretKey = builder.seceretKey;
        this.phone = builder.phone;
        this.uid = builder.uid;
        this.userName = builder.userName;
        this.idCard = builder.idCard;
    }
}
