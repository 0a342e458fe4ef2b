/*
 * Process-wide configuration for the location component. init stores the application context and
 * builds the single instance from a Builder, and getInstance returns it or throws if init has not
 * run. GdLocationClient and SYLocationCacheManager read the notification text, the foreground flag
 * and the result interceptor from it. SYLocationManager's no-argument constructor reads the stored
 * context.
 */
package com.eldabex.app.lib.location;

import android.app.Application;
import android.content.Context;

import com.eldabex.app.lib.location.intercepters.SYMapLocationResultInterceptor;

public final class SYLocationInitializer {

    /**
     * Volatile and written after instance in init, so a thread that reads true here also sees the
     * assigned instance.
     */
    private static volatile boolean hasInit = false;

    private String notificationTitle = "";
    private String notificationContent = "";
    private boolean showForeground = true;
    private SYMapLocationResultInterceptor locationResultInterceptor;

    /**
     * Private, so a configuration can be created only through the Builder.
     */
    private SYLocationInitializer(Builder builder) {
        this.notificationTitle = builder.notificationTitle;
        this.notificationContent = builder.notificationContent;
        this.locationResultInterceptor = builder.locationResultInterceptor;
        this.showForeground = builder.showForeground;
    }

    public SYMapLocationResultInterceptor getLocationResultInterceptor() {
        return locationResultInterceptor;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public boolean isShowForeground() {
        return showForeground;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    private static volatile SYLocationInitializer instance;
    private static Context mContext;

    public static void init(Application context) {
        init(context, new Builder());
    }

    /**
     * A second call replaces both the context and the configuration, and later getInstance calls
     * return the new one. Nothing ever sets hasInit back to false.
     */
    public static void init(Application context, SYLocationInitializer.Builder builder) {
        mContext = context;
        instance = new SYLocationInitializer(builder);
        hasInit = true;
    }

    public static SYLocationInitializer getInstance() {
        if (hasInit) {
            return instance;
        }
        throw new IllegalStateException("请先调用定位组件的初始化函数！");
    }

    public static Context getmContext() {
        return mContext;
    }

    /**
     * The Builder has non-empty notification title and content and showForeground true by default.
     * These differ from the empty-string field initializers, which the constructor always
     * overwrites.
     */
    public final static class Builder {
        private String notificationTitle = "正在获取定位";
        private String notificationContent = "示例出行为您持续派单中";
        private boolean showForeground = true;
        private SYMapLocationResultInterceptor locationResultInterceptor;

        public Builder notificationTitle(String notificationTitle) {
            this.notificationTitle = notificationTitle;
            return this;
        }

        public Builder notificationContent(String notificationContent) {
            this.notificationContent = notificationContent;
            return this;
        }

        public Builder locationResultInterceptor(SYMapLocationResultInterceptor locationResultInterceptor) {
            this.locationResultInterceptor = locationResultInterceptor;
            return this;
        }

        public Builder showForeground(boolean showForeground) {
            this.showForeground = showForeground;
            return this;
        }

        /**
         * Creates a configuration that is not stored; only init(Application, Builder) sets what
         * getInstance returns.
         */
        public SYLocationInitializer build() {
            return new SYLocationInitializer(this);
        }
    }
}
