/*
 * Lists the ways an address can be obtained, each constant pairing a Chinese label with a code
 * string, "1" to "6" in declaration order.
 */
package com.dortefen.huoyun.bean;

public enum AddressGetTypeEnum {
    /**
     * 定位
     */
    LOCATION("定位", "1"),
    
    /**
     * 地址检索页选取
     */
    SELECT("地址检索页选取", "2"),
    
    /**
     * 地图选点
     */
    MAP_SELECT("地图选点", "3"),
    
    /**
     * 常用地址
     */
    COMMON("常用地址", "4"),
    
    /**
     * 再次下单
     */
    REORDER("再次下单", "5"),
    
    /**
     * 点击推荐点
     */
    COMMAND("点击推荐点", "6");
	
	private String name;
	/**
	 * Code string, distinct for each constant, so it can tell the constants apart when compared.
	 */
	private String value;
	private AddressGetTypeEnum(String name, String value) {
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
