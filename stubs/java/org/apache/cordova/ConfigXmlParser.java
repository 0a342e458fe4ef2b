// Stand-in for Apache Cordova's ConfigXmlParser: reads <feature>/<param> plugin entries and <preference> values.
package org.apache.cordova;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class ConfigXmlParser {

    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();
    private final CordovaPreferences prefs = new CordovaPreferences();

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    /**
     * This stub ignores the content element, which Cordova reads as the launch URL.
     */
    public void parse(XmlPullParser xml) {
        String service = null;
        String pluginClass = null;
        boolean onload = false;
        try {
            int event = xml.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    if ("feature".equals(name)) {
                        service = xml.getAttributeValue(null, "name");
                        pluginClass = null;
                        onload = false;
                    } else if ("param".equals(name) && service != null) {
                        String paramName = xml.getAttributeValue(null, "name");
                        if ("android-package".equals(paramName) || "package".equals(paramName)) {
                            pluginClass = xml.getAttributeValue(null, "value");
                        } else if ("onload".equals(paramName)) {
                            onload = "true".equals(xml.getAttributeValue(null, "value"));
                        }
                    } else if ("preference".equals(name)) {
                        prefs.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    if (service != null && pluginClass != null) {
                        pluginEntries.add(new PluginEntry(service, pluginClass, onload));
                    }
                    service = null;
                }
                event = xml.next();
            }
        } catch (Exception e) {
            // This stub throws when reading fails, unlike Cordova, which logs the error and keeps
            // the entries read so far.
            throw new IllegalStateException("cannot read Cordova config", e);
        }
    }
}
