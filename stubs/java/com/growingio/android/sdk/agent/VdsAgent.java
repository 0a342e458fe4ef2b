// Stand-in for GrowingIO's VdsAgent: the hooks its bytecode weaving put into the app. Hooks that
// took the place of a call (show a dialog, a toast, a popup, load a URL) make that call; the
// tracking hooks record nothing.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class VdsAgent {

    protected VdsAgent() {
    }

    public static void onClick(Object listener, Object view) {
    }

    public static void onClick(Object listener, Object dialog, int which) {
    }

    public static void onItemClick(Object listener, Object parent, View view, int position, long id) {
    }

    public static void onCheckedChanged(Object listener, Object button, Object checked) {
    }

    public static void onFocusChange(Object listener, View view, boolean hasFocus) {
    }

    public static void onLocationChanged(Object listener, Object location) {
    }

    public static void onNewIntent(Object target, Object intent) {
    }

    public static void onBroadcastReceiver(Object receiver, Object context, Object intent) {
    }

    public static void onServiceStartCommand(Object service, Object intent, int flags, int startId) {
    }

    public static void onPendingIntentGetBroadcastBefore(Object context, int requestCode, Object intent, int flags) {
    }

    public static void onPendingIntentGetBroadcastAfter(Object context, int requestCode, Object intent, int flags,
                                                        Object pendingIntent) {
    }

    public static void onProgressChangedStart(Object view, int progress) {
    }

    public static void onProgressChangedEnd(Object view, int progress) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean visible) {
    }

    public static void onFragmentTransactionAdd(Object transaction, Object fragment, String tag, Object result) {
    }

    public static void onFragmentTransactionAdd(Object transaction, int containerId, Object fragment, String tag,
                                                Object result) {
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showDialogFragment(android.support.v4.app.DialogFragment fragment,
                                          android.support.v4.app.FragmentManager manager, String tag) {
        if (!shownByMe(fragment)) {
            fragment.show(manager, tag);
        }
    }

    public static void showDialogFragment(android.app.DialogFragment fragment, android.app.FragmentManager manager,
                                          String tag) {
        if (!shownByMe(fragment)) {
            fragment.show(manager, tag);
        }
    }

    public static void showDialogFragment(Object fragment, Object transaction, String tag, int result) {
    }

    public static void showAsDropDown(PopupWindow popup, View anchor) {
        popup.showAsDropDown(anchor);
    }

    public static void showAsDropDown(PopupWindow popup, View anchor, int xOff, int yOff) {
        popup.showAsDropDown(anchor, xOff, yOff);
    }

    public static void showAtLocation(PopupWindow popup, View parent, int gravity, int x, int y) {
        popup.showAtLocation(parent, gravity, x, y);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public static void loadUrl(View view, String url) {
        if (view instanceof WebView) {
            ((WebView) view).loadUrl(url);
        } else {
            invoke(view, "loadUrl", new Class<?>[]{String.class}, url);
        }
    }

    public static void loadUrl(View view, String url, Map<String, String> headers) {
        if (view instanceof WebView) {
            ((WebView) view).loadUrl(url, headers);
        } else {
            invoke(view, "loadUrl", new Class<?>[]{String.class, Map.class}, url, headers);
        }
    }

    /** True while the dialog fragment's own show() is already under way (the hook after super.show). */
    private static boolean shownByMe(Object fragment) {
        for (Class<?> c = fragment.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field shown = c.getDeclaredField("mShownByMe");
                Field dismissed = c.getDeclaredField("mDismissed");
                shown.setAccessible(true);
                dismissed.setAccessible(true);
                return shown.getBoolean(fragment) && !dismissed.getBoolean(fragment);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        return false;
    }

    private static void invoke(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method m = target.getClass().getMethod(name, types);
            m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(target.getClass().getName() + " cannot " + name, e);
        }
    }
}
