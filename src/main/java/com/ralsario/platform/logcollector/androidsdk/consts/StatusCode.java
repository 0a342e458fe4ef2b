/*
 * Upload result codes: HTTP 200 for success, plus custom codes 1100–1102, which lie outside the
 * HTTP status range.
 */
package com.ralsario.platform.logcollector.androidsdk.consts;

import java.net.HttpURLConnection;

/**
 * 自定义状态码
 */
public class StatusCode {
	public static final int HttpOkCode=HttpURLConnection.HTTP_OK;//200
	//在获取response的过程中，连接不上
	public static final int CreatConnectionError=1100;
	//发送数据时出错
	public static final int SendDataError=1101;
	//获取云端响应时，出错
	public static final int ResponseDataError=1102;
}
