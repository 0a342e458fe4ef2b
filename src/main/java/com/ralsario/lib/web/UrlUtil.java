/*
 * Builds a query URL by appending each map entry as key=value to a base URL.
 */
package com.ralsario.lib.web;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class UrlUtil {

    public static String appendParams(String url,Map<Object,Object> params){
        if(TextUtils.isEmpty(url)){
            return null;
        }
        if(!url.endsWith("/") && !url.contains("?")){
            url+="/";
        }
        Set<Entry<Object, Object>> entrySet = params.entrySet();

        Iterator<Entry<Object, Object>> iterator = entrySet.iterator();
        while(iterator.hasNext()){
            Entry<Object, Object> entry = iterator.next();

            if(url.contains("?")){
                url += "&" + entry.getKey() + "=" + entry.getValue();
            }else{
                url += "?" + entry.getKey() + "=" + entry.getValue();
            }
        }
        return url;
    }
}
