/*
 * Carries an event id, empty by default, and an extras map left null until set.
 */
package com.ralsario.platform.logcollector.androidsdk.bean;

import java.util.Map;

public class PointBean {
    public String eventId = "";
    public Map<String,String> extras;

}
