/*
 * Lists how the current city was obtained: manual choice, location or local cache, with codes "1",
 * "2" and "3" alongside a Chinese label.
 */
package com.dortefen.huoyun.bean;

public enum CityGetTypeEnum {
    /**
     * 手动选择城市
     */
    CHOOSE("手动选择城市", "1"),

    /**
     * 根据定位获得城市
     */
    AUTO_LOCATION("根据定位获得城市", "2"),

    /**
     * 本地存储的城市
     */
    LOCAL_CACHE("本地存储的城市", "3");

    private String name;
    /**
     * Code string, distinct for each of the three constants.
     */
    private String value;

    private CityGetTypeEnum(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

}
