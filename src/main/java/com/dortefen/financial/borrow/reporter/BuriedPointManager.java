/*
 * Process-wide singleton that builds one tracking map for each send. The map is optionally filled
 * from DeviceInfoCreator, the registered BuriedPointImplantation may add to it or replace it, and
 * the JSON text goes to JRReporter.reportCustom.
 */
package com.dortefen.financial.borrow.reporter;

import com.dortefen.financial.borrow.utlis.Utils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 埋点：设备信息加宿主追加的字段，经JRReporter上报
 */
public class BuriedPointManager {
    private static final BuriedPointManager instance = new BuriedPointManager();

    private final DeviceInfoCreator deviceInfoCreator = new DeviceInfoCreator();
    private BuriedPointImplantation implantation;

    public static BuriedPointManager getInstance() {
        return instance;
    }

    public DeviceInfoCreator getDeviceInfoCreator() {
        return deviceInfoCreator;
    }

    public BuriedPointManager setImplantation(BuriedPointImplantation implantation) {
        this.implantation = implantation;
        return this;
    }

    /**
     * @param onlyCache      为true时只记入缓存，不立即发送
     * @param withDeviceInfo 是否带上设备信息
     */
    public void send(boolean onlyCache, boolean withDeviceInfo) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        // Device info needs the application context from Utils.init; until that call it is
        // skipped.
        if (withDeviceInfo && Utils.getContext() != null) {
            data.putAll(deviceInfoCreator.create(Utils.getContext()));
        }
        if (implantation != null) {
            // The hook's return value replaces the map, so returning a fresh map drops the device
            // fields.
            data = implantation.getImplantation(data);
        }
        // onlyCache only picks the event name; both names take the same JRReporter path.
        JRReporter.reportCustom(onlyCache ? "buriedPointCache" : "buriedPoint", new JSONObject(data).toString());
    }
}
