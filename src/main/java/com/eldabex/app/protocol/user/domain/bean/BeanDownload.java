package com.eldabex.app.protocol.user.domain.bean;

/**
 * Progress of one download, plus status codes. The STATE_ and UP_ sets reuse the same int values,
 * so a bare int does not show which set it belongs to.
 */
public class BeanDownload {
// 下载状态常量
	
	// 下载中
	public static final int STATE_LOADING = 0;
	// 下载完成
	public static final int STATE_COMPLETED = 1;
	// 下载中断
	public static final int STATE_INTERRUPTED = 2;
	// 下载失败
	public static final int STATE_DOWNLOAD_FAIL = 3;
	
	// 刷新
	public static final int STATE_REFRESH = 5;
	
	// version update
	public static final int UP_NONEED = 0;
	//version ok(优化)
	public static final int UP_CANUP = 1;
	//version force(重要升级))
	public static final int UP_MUSTUP = 2;
	//version fail
	public static final int UP_FAIL = 3;
	//version check
	public static final int UP_CHECK = 4;
	//Network change
	public static final int NETWORK_FAIL = 5;
	/**
	 * NETWORK_FAIL and STATE_REFRESH share the value 5.
	 */
	public static final int NETWORK_SUCCESS = 6;
	//name
	public String name;
	// 下载地址
	public String url;
	public String helpurl;
	//file size
	public long size;
	//file loaded size
	public long loadedSize;
	// 下载状态
	public int state;
	public String downsavepath="";
	public long down_speed=0;
	public long lastsecond_loadedSize;
	public boolean enable;
	
	
	/**
	 * Boxed Boolean, so unlike the primitives it can hold null.
	 */
	public Boolean bMustUpdate=false;
}
