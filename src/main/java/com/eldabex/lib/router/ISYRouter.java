/*
 * Router backend contract: init returns the router for chaining, the autoLink overloads navigate
 * to a URL with optional context, extras and request code, and getRouter returns the underlying
 * engine.
 */
package com.eldabex.lib.router;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public interface ISYRouter {
    ISYRouter init(Application application, boolean z);

    void autoLink(String str);

    void autoLink(Context context, String str);

    void autoLink(Context context, String str, Bundle bundle);

    void autoLink(Context context, String str, Bundle bundle, int i);

    void destory();

    void bindActivity(Object obj);

    Object getRouter();
}
