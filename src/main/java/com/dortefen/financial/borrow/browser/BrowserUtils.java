/*
 * Extracts the host part of a URL string with java.net.URI, dropping port, path and query.
 */
package com.dortefen.financial.borrow.browser;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

public class BrowserUtils {
    /**
     * 获取一个 URL 的域名,不包含端口号。
     * For "https://www.baidu.com/link?url=HdCYvkb" -> www.baidu.com
     *
     * @return URL 的域名
     */
    public static String getDomainName (String url){
        String domainName = null;
        if (!TextUtils.isEmpty(url)){
            try {
                URI uri = new URI(url);
                domainName = uri.getHost();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        // Null when the input is null or empty, when parsing throws, or when the URI has no host.
        return domainName;
    }

}
