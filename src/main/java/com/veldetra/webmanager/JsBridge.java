/*
 * Turns native events into JavaScript calls on a CDWebView. Each webJs method builds a javascript:
 * URL naming a page function and hands it to loadUrl. loadUrl writes cookies for ordinary URLs,
 * then loads through the view with the header map. String arguments pass through
 * toJsStringLiteral, so they reach the script as quoted literals made only of letters, digits and
 * escapes.
 */
package com.veldetra.webmanager;

import android.util.Log;
import android.view.View;

import com.veldetra.webview.CDWebView;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.Map;

public class JsBridge {
    private CDWebView urlWeb;
    private Map<String, String> headMap = null;

    public JsBridge(CDWebView webview) {
        urlWeb = webview;
    }

    public Map<String, String> getHeadMap() {
        return null;
    }
    public Map<String, String> getCookies() {
        return null;
    }
    public void loadUrl(String url) {
        // getCookies returns a null map here, so setup58cookie writes no cookie for the URL.
        if (!url.startsWith("javascript:")) {
            // 非 javascript: 地址才写入 cookie
            urlWeb.setup58cookie(url, getCookies());
        }
        Map<String, String> headers = getHeadMap();
        if (!(urlWeb instanceof View)) {
            urlWeb.loadUrl(url, headers);
        } else {
            VdsAgent.loadUrl((View) urlWeb, url, headers);
        }
    }

    public void webJsClickRightButton() {
        loadUrl("javascript:" + "rightButtonClicked()");
    }

    public void webJssetUnReadNum(int number) {
        String str = "javascript:" + "setUnReadNum(" + number + ")";
        loadUrl(str);
    }

    public void webJsBackButtonClicked() {
        loadUrl("javascript:" + "backButtonClicked()");
    }

    public void webJsBackUploadImgClicked(String url) {
        String str = "javascript:" + "uploadImageCallBack(" + toJsStringLiteral(url) + ")";
        Log.d("xxx", "webJsBackUploadImgClicked:" + str);
        loadUrl(str);
    }

    public void webJsBackShare(String type) {
        // The two trailing arguments are always the fixed text '0'.
        String str = "javascript:shareSuccess(" + toJsStringLiteral(type) + ",'0','0')";
        loadUrl(str);
    }

    public void webJsReceivingLatandLongitude(String lat, String lng) {
        String str = "javascript:" + "dj_receivelatAndlng(" + toJsStringLiteral(lat) + ","
                + toJsStringLiteral(lng) + ")";
        loadUrl(str);
    }

    public void webJsChangecolstate(String ids) {
        String str = "javascript:" + "changecolstate(" + toJsStringLiteral(ids) + ")";
        loadUrl(str);
    }

    public void webJsmjSearch(String ids) {
        String str = "javascript:" + "gjzsearch(" + toJsStringLiteral(ids) + ")";
        loadUrl(str);
    }

    public void webJsCheckGps() {
        String str = "javascript:" + "checkGps()";
        loadUrl(str);
    }

    public void webJsDidAppear() {
        String str = "javascript:" + "webViewDidAppear()";
        loadUrl(str);
    }

    public void webJsGetTitle() {
        // Reads the inner HTML of the page's first title element and passes it to the onGetTitle
        // method of window.ralsario.
        String str = "javascript:"
                + "window.ralsario.onGetTitle(document.getElementsByTagName"
                + "('title')[0].innerHTML);";
        loadUrl(str);
    }

    public void webJsLogin(String loginstatus, String userID) {
        String str = "javascript:" + "logintip(" + toJsStringLiteral(loginstatus) + ","
                + toJsStringLiteral(userID) + ")";
        loadUrl(str);
    }

    public void webJsRightTitle() {
        String str = "javascript:" + "titleForRightButton()";
        loadUrl(str);
    }

    public void webJswebViewDidAppear() {
        String str = "javascript:" + "ViewDidAppear()";
        loadUrl(str);
    }

    public void webJsCancelCollection(String ids) {
        // Example: ids "3,7" becomes javascript:changescstate(['3','7']); with each element quoted
        // and the comma after the last one cut off before the closing bracket. A null ids throws
        // before anything loads.
        String[] idsstring = ids.split(",");
        String str = "javascript:changescstate([";
        for (String idString : idsstring) {
            str += toJsStringLiteral(idString) + ",";
        }
        if (str.indexOf(",") >= 0) {
            str = str.substring(0, str.length() - 1);
        }
        str += "]);";
        loadUrl(str);
    }

    /**
     * Wraps the text in single quotes, keeps ASCII letters and digits, and writes every other char
     * as a four-hex-digit unicode escape, so quotes, commas or backslashes cannot end the literal
     * early. A null value becomes the text null, giving 'null'. Example: "a-1" keeps a and 1, and
     * '-' (0x2d) becomes an escape with digits 002d after zero padding.
     */
    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.append("'").toString();
    }
}
