/*
 * Funnels tracking calls into LogReporter, and most public methods are aliases that end in one of
 * the track overloads. Map calls log a copy of the caller's map, and single pairs become a
 * one-entry map. The order overload and trackEldabexClick go to their own LogReporter methods.
 * Page start hooks send page_start with the page class's full name, id, name and type. Page end
 * hooks send page_end with a page string, an id and any extra pairs. track never adds the user and
 * city fields itself; callers add them with addCommonParams.
 */
package com.dortefen.huoyun.utils;

import com.dortefen.huoyun.helper.UserHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Click, event and page tracking over LogReporter. (event, key, value) calls log the event with
 * that one pair; page hooks log page_start/page_end with the page class and instance.
 */
public class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public static AnalyticsTracker instance() {
        return INSTANCE;
    }

    /**
     * Writes uid and cityid into the caller's own map, replacing any values already under those
     * keys. The map must be mutable and non-null.
     */
    public static void addCommonParams(Map<String, String> params) {
        params.put("uid", UserHelper.newInstance().getUid());
        params.put("cityid", AppPrefs.getInstance().getCityId());
    }

    /**
     * Same as addCommonParams, as is appendCommonParams.
     */
    public static void fillCommonParams(Map<String, String> params) {
        addCommonParams(params);
    }

    public static void appendCommonParams(Map<String, String> params) {
        addCommonParams(params);
    }

    /**
     * Returns a mutable HashMap so callers can add further keys to it.
     */
    private static Map<String, String> pair(String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        return map;
    }

    public void track(String event, Map<String, String> params) {
        // The map is copied before logging, so later changes by the caller don't reach the log. A
        // null map is passed on as null.
        LogReporter.getInstance().logMap(event, params == null ? null : new HashMap<String, String>(params));
    }

    public void track(String event) {
        LogReporter.getInstance().log(event);
    }

    public void track(String event, String key, String value) {
        track(event, pair(key, value));
    }

    /**
     * Order events skip the map path and go to LogReporter's order-process logging.
     */
    public void track(String event, String orderId, int orderStatus, int cancelCode, int command) {
        LogReporter.getInstance().logOrderProcess(event, orderId, orderStatus, cancelCode, command);
    }

    public void trackEvent(String event) {
        track(event);
    }

    public void trackEvent(String event, Map<String, String> params) {
        track(event, params);
    }

    public void trackEvent(String event, String key, String value) {
        track(event, key, value);
    }

    public void trackEventWithParam(String event, String key, String value) {
        track(event, key, value);
    }

    public void trackEventWithParams(String event, Map<String, String> params) {
        track(event, params);
    }

    public void trackClick(String event) {
        track(event);
    }

    public void trackClick(String event, Map<String, String> params) {
        track(event, params);
    }

    public void trackClick(String event, String key, String value) {
        track(event, key, value);
    }

    public void trackClickWithParam(String event, String key, String value) {
        track(event, key, value);
    }

    public void trackPlaceEvent(String event, String key, String value) {
        track(event, key, value);
    }

    public void trackAction(String event) {
        track(event);
    }

    public void trackActionWithParams(String event, Map<String, String> params) {
        track(event, params);
    }

    public void trackView(String event) {
        track(event);
    }

    public void trackMap(String event, Map<String, String> params) {
        track(event, params);
    }

    public void trackLoad(String event, Map<String, String> params) {
        track(event, params);
    }

    /**
     * Unlike track, this passes the caller's map uncopied, along with whether to upload now.
     */
    public void trackEldabexClick(String event, Map<String, String> params, boolean uploadNow) {
        LogReporter.getInstance().logWithUpload(event, params, uploadNow);
    }

    public void trackPage(String event, Map<String, String> params) {
        track(event, params);
    }

    public void trackPage(String event, String key, String value) {
        track(event, key, value);
    }

    public void trackPageView(String event, String key, String value) {
        track(event, key, value);
    }

    public void registerPage(String event, String key, String value) {
        track(event, key, value);
    }

    public void trackPageEvent(String event, String key, String value) {
        track(event, key, value);
    }

    public void trackPageEvent(Class<?> page, String id, String key, String value) {
        pageEvent(page.getName(), id, key, value);
    }

    /**
     * The key doubles as the event name. trackPageEvent(Foo.class, "7", "tab", "home") logs event
     * tab with page set to Foo's full class name, page_id set to 7 and tab set to home. A key of
     * page or page_id overwrites that field.
     */
    private void pageEvent(String page, String id, String key, String value) {
        Map<String, String> map = pair("page", page);
        map.put("page_id", id);
        map.put(key, value);
        track(key, map);
    }

    /**
     * page is the class's full name from getName, which trackPageLeave(Class, ...) also uses, so
     * the start and end events of one page carry the same page value.
     */
    public void onPageStart(Class<?> page, String id, String name, String type) {
        Map<String, String> map = pair("page", page.getName());
        map.put("page_id", id);
        map.put("page_name", name);
        map.put("page_type", type);
        track("page_start", map);
    }

    public void onPageStart(Class<?> page, String id) {
        // The short form sends an empty name and type instead of leaving them out.
        onPageStart(page, id, "", "");
    }

    public void trackPageShow(Class<?> page, String id, String name, String type) {
        onPageStart(page, id, name, type);
    }

    public void trackPageEnter(Class<?> page, String id) {
        onPageStart(page, id);
    }

    public void onPageCreated(Class<?> page, String id) {
        onPageStart(page, id);
    }

    public void onPageAttach(Class<?> page, String id) {
        onPageStart(page, id);
    }

    public void onPageEnd(String page, String id, Map<String, String> params) {
        // The caller's map is copied, then page and page_id are set last, so they override those
        // keys if the map has them. A null map gives only these two fields.
        Map<String, String> map = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        map.put("page", page);
        map.put("page_id", id);
        track("page_end", map);
    }

    public void onPageEnd(String page, String id) {
        onPageEnd(page, id, (Map<String, String>) null);
    }

    public void onPageEnd(String page, String id, String name) {
        // Adds page_name to the page_end event.
        onPageEnd(page, id, pair("page_name", name));
    }

    public void trackPageLeave(String page, String id) {
        onPageEnd(page, id);
    }

    public void trackPageLeave(Class<?> page, String id) {
        onPageEnd(page.getName(), id);
    }

    public void trackPageLeave(String page, String id, Map<String, String> params) {
        onPageEnd(page, id, params);
    }

    public void trackPageHide(String page, String id, Map<String, String> params) {
        onPageEnd(page, id, params);
    }

    public void onPageDetach(String page, String id) {
        onPageEnd(page, id);
    }

    public void onPageDestroyed(String page, String id) {
        onPageEnd(page, id);
    }
}
