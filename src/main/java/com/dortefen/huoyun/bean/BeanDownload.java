package com.dortefen.huoyun.bean;

/**
 * 定义下载的APP bean
 */
public class BeanDownload {

    public int state;//状态码
    public String url;
    public String name;//名称
    public String downsavepath = "";//下载保存路径
    public long size;// 文件大小
    public long loadedSize;//已下载大小
    public long down_speed = 0L;// 下载速度
    /**
     * Boxed Boolean: if set to null, unboxing it in a condition throws NullPointerException.
     */
    public Boolean bMustUpdate = false;//是否强制更新
    public long lastsecond_loadedSize;//记录上一次的文件大小，算网速
    public boolean enable;// 下载是否有效
    public String helpurl;

    public static final int STATE_LOADING = 0;//加载
    public static final int STATE_COMPLETED = 1;//完成
    public static final int STATE_INTERRUPTED = 2;//中断
    public static final int STATE_DOWNLOAD_FAIL = 3;//失败
    /**
     * State codes skip 4, and 5 here equals NETWORK_FAIL below; keep state and upgrade codes
     * apart.
     */
    public static final int STATE_REFRESH = 5;//刷新状态码UI

    public static final int UP_NONEED = 0;//不需要升级
    public static final int UP_CANUP = 1;//升级
    public static final int UP_MUSTUP = 2;  //强制更新
    public static final int UP_FAIL = 3; //升级失败
    public static final int UP_CHECK = 4;//升级校验
    public static final int NETWORK_FAIL = 5; //网络不给力
    public static final int NETWORK_SUCCESS = 6;
}
