/*
 * Lists the client apps the log collector can tell apart. Each constant holds a display name, a
 * code kept as a string and a log root path segment, all set once in the constructor and only read
 * through getters.
 */
package com.ralsario.platform.logcollector.androidsdk.enums;

/**
 * 标识客户端
 */
public enum  AppEnum {

    JiaZhengUserClient("家政用户端","1","jzuc5djlcs"),
    JiaZhengBusinessClient("家政商家端","2","jzbc5djlcs"),
    EldaBexUserClient("速运用户端","3","syuc5djlcs"),
    EldaBexBusinessClient("速运商家端","4","sybc5djlcs"),
    MeiJiaBusinessClient("美甲商家端","5","mjbc5djlcs"),
    BaoMuBusinessClient("保姆商家端","6","bmbc5djlcs"),
    JingJiRenBusinessClient("经纪人商家端","7","jjrbc5djlc"),
    xueyiBusinessClient("学艺商家端","8","xybc5djlc"),
    yuesaoBusinessClient("月嫂商家端","9","ysbc5djlc"),
    /**
     * Codes are not contiguous: 1 to 10, then 21, 22, 30 and 31. Find a constant by comparing
     * getCode() strings, not by ordinal().
     */
    WuBaEldaBexEnterpriseClient("示例速运企业版","10","58syqyjlc"),
    HouseKeepingAgentClient("家政经纪人","21","hkac5djlc"),
    WuBaJiaZhengClient("示例家政","22","wbjzappdjlc"),
    ayiappClient("阿姨一点通","30","aiyiappdjlc"),
    CSBIAppClient("CSBI","31","csbiappdjlc");
	
    private String name ;
    private String code ;
    private String logRootPath;
   
    /**
     * Only the constants above call this constructor. No setter exists, so the three values stay
     * fixed for the life of the process.
     */
    private AppEnum(String name , String code, String logRootPath){
        this.name = name;
        this.code = code;
        this.logRootPath = logRootPath;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getLogRootPath() {
        return logRootPath;
    }

}
