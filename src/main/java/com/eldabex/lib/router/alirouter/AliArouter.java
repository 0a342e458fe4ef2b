/*
 * Backend router built on ARouter. init switches on debug logging when asked, registers the
 * generated route tables found on the class path, and then initialises ARouter. autoLink turns a
 * URL into a Postcard and attaches extras. From an Activity it also honours the isFinish and
 * requestCode query parameters. It then navigates and runs the target if that is an
 * SYInvokeMethodProvider. destory, bindActivity and getRouter forward to the ARouter singleton.
 */
package com.eldabex.lib.router.alirouter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.DefaultLogger;
import com.eldabex.app.lib.router.invoke.SYInvokeMethodProvider;
import com.growingio.android.sdk.agent.VdsAgent;
import com.eldabex.lib.router.ISYRouter;

import java.io.File;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class AliArouter implements ISYRouter {
    private Application mApplication;
    private boolean mIsDebug;


    /**
     * The debug switches are set before ARouter.init, which reads them during initialisation.
     */
    @Override
    public AliArouter init(Application application, boolean isDebug) {
        this.mApplication = application;
        this.mIsDebug = isDebug;
        if (isDebug) {
            ARouter.openDebug();
            ARouter.openLog();
        }
        ARouter.logger = new DefaultLogger();
        registerRouteTables();
        ARouter.init(application);
        return this;
    }

    /**
     * Class-path directory that holds the generated route classes. It is also the prefix stripped
     * from entry names.
     */
    private static final String ROUTES = "com/alibaba/android/arouter/routes/";

    /**
     * ARouter finds the generated route tables by scanning the dex files of the installed apk. Where
     * the app runs from class files (the JVM host) that scan finds nothing, so the tables on the
     * class path are handed to ARouter before init, the way the arouter-register plugin does.
     */
    private static void registerRouteTables() {
        try {
            // register is a non-public static method reached by reflection. Any failure stops the
            // scan, is printed, and init continues with the tables already registered.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            // getResources can return several URLs, one for each class-path root that contains the
            // directory.
            List<URL> places = Collections.list(AliArouter.class.getClassLoader().getResources(ROUTES));
            // A jar without directory entries is found through one of its tables.
            places.add(AliArouter.class.getClassLoader().getResource(ROUTES + "ARouter$$Root$$arouterapi.class"));
            for (URL place : places) {
                for (String name : routeTables(place)) {
                    register.invoke(null, name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A jar URL lists the whole jar, even when the URL points at one class inside it. A file URL
     * lists the directory's direct children and prefixes them with ROUTES so both kinds share one
     * filter. Any other protocol yields nothing.
     */
    private static List<String> routeTables(URL place) throws Exception {
        List<String> entries = new ArrayList<>();
        if ("jar".equals(place.getProtocol())) {
            JarFile jar = ((JarURLConnection) place.openConnection()).getJarFile();
            Enumeration<JarEntry> all = jar.entries();
            while (all.hasMoreElements()) {
                entries.add(all.nextElement().getName());
            }
        } else if ("file".equals(place.getProtocol())) {
            String[] files = new File(place.toURI()).list();
            for (String file : files == null ? new String[0] : files) {
                entries.add(ROUTES + file);
            }
        }
        List<String> names = new ArrayList<>();
        for (String entry : entries) {
            // Entries outside ROUTES or not ending in .class (6 characters) become the empty
            // string and fail the prefix test. Example: ARouter$$Group$$app is dropped, because
            // only Root, Providers and Interceptors tables are kept.
            String name = entry.startsWith(ROUTES) && entry.endsWith(".class") ? entry.substring(ROUTES.length(), entry.length() - 6) : "";
            if (name.startsWith("ARouter$$Root$$") || name.startsWith("ARouter$$Providers$$") || name.startsWith("ARouter$$Interceptors$$")) {
                // Slashes become dots, giving a fully qualified name such as
                // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
                names.add(ROUTES.replace('/', '.') + name);
            }
        }
        return names;
    }

    public void autoLink(String url) {
        autoLink(null,url);
    }

    public void autoLink(Context context, String url) {
        autoLink(context, url, null);
    }

    public void autoLink(Context context, String url, Bundle bundle) {
        autoLink(context, url, bundle, -1);
    }

    public void autoLink(Context context, String url, Bundle bundle, int requestCode) {
        try {
            Uri mUri = Uri.parse(url);
            if (mUri != null) {
                String scheme = mUri.getScheme();
                String auth = mUri.getHost();
                String path = mUri.getPath();
                Postcard postcard = null;
                // A URL with a scheme or host is built as a full Uri, while a bare path such as
                // /order/detail is built by path. If neither is present, postcard stays null, the
                // next use of it throws, and the catch prints the error.
                if (!TextUtils.isEmpty(scheme) || !TextUtils.isEmpty(auth)) {
                    postcard = ARouter.getInstance().build(mUri);
                } else if (!TextUtils.isEmpty(path)) {
                    postcard = ARouter.getInstance().build(path);
                }
                if (bundle != null) {
                    postcard.with(bundle);
                }
                // The query parameters apply only with an Activity context. isFinish=true finishes
                // the caller before navigating. requestCode comes from the query only when the
                // caller passed -1. Example: /shop/list?requestCode=7 navigates with code 7; a
                // non-numeric value throws and is swallowed.
                if (context != null && context instanceof Activity) {
                    Set<String> queryKeys = mUri.getQueryParameterNames();
                    Activity activity = (Activity) context;
                    if (queryKeys.contains("isFinish") && Boolean.parseBoolean(mUri.getQueryParameter("isFinish"))) {
                        activity.finish();
                    }
                    int code = requestCode;
                    if (code == -1 && queryKeys.contains("requestCode")) {
                        code = Integer.parseInt(mUri.getQueryParameter("requestCode"));
                    }
                    postcard.navigation(activity, code);
                } else {
                    postcard.navigation();
                }
                // A route to a call (its provider found by the navigation) runs it.
                if (postcard.getProvider() instanceof SYInvokeMethodProvider) {
                    ((SYInvokeMethodProvider) postcard.getProvider()).invoke();
                }
                // Toast.makeText returns a Toast, so the VdsAgent.showToast branch is the one that
                // shows the debug toast.
                if (mIsDebug) {
                    Toast toast = Toast.makeText(mApplication, "使用Arouter跳转", Toast.LENGTH_LONG);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destory() {
        ARouter.getInstance().destroy();
    }

    public void bindActivity(Object activity) {
        ARouter.getInstance().inject(activity);
    }

    public Object getRouter() {
        return ARouter.getInstance();
    }
}
