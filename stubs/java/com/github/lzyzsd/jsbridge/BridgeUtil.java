// Stand-in for the forked JsBridge (lzyzsd) BridgeUtil: parses the page's "<scheme>://return/<function>/<data>" URLs and
// injects the bridge script.
package com.github.lzyzsd.jsbridge;

import android.util.Log;
import android.webkit.WebView;

import java.io.InputStream;
import java.io.ByteArrayOutputStream;

public class BridgeUtil {

    static final String RETURN_MARK = "://return/";
    static final String JS_PREFIX = "javascript:";

    public static String parseFunctionName(String jsUrl) {
        String head = jsUrl.startsWith(JS_PREFIX) ? jsUrl.substring(JS_PREFIX.length()) : jsUrl;
        int paren = head.indexOf('(');
        if (paren >= 0) {
            head = head.substring(0, paren);
        }
        return head.substring(head.lastIndexOf('.') + 1);
    }

    public static String getFunctionFromReturnUrl(String url) {
        int start = url.indexOf(RETURN_MARK);
        if (start < 0) {
            return null;
        }
        String rest = url.substring(start + RETURN_MARK.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    public static String getDataFromReturnUrl(String url) {
        int start = url.indexOf(RETURN_MARK);
        if (start < 0) {
            return null;
        }
        String rest = url.substring(start + RETURN_MARK.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? null : rest.substring(slash + 1);
    }

    public static void webViewLoadLocalJs(WebView view, String path) {
        String js = assetFile2Str(view, path);
        if (js != null) {
            view.loadUrl(JS_PREFIX + js);
        }
    }

    static String assetFile2Str(WebView view, String path) {
        try {
            InputStream in = view.getContext().getAssets().open(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w("BridgeUtil", "no bridge script " + path);
            return null;
        }
    }
}
