package com.ralsario.platform.logcollector.androidsdk.consts;

/**
 * Key names as they appear in uploaded logs. Changing a value changes the key the receiver sees,
 * so keep these strings stable.
 */
public class LogContentKeyConst {
	/*
	 应用ID名称，应用编号
	 */
	public static final String APPID="app_id";
	/*
		移动终端设备唯一标识，如IDFA设备的唯一标识，iOS系统使用IDFA，android使用IMEI
		类型：String
	*/
	public static final String IMEI="app_imei";


	/**
	 * Key for the second IMEI, which matches LogCollectorConfig.imei2.
	 */
	public static final String IMEI2="app_imei2";
	/*
	应用的UUID
	类型：String
	*/
	public static final String UUID="uuid";
	/*
	设备标识
	类型：String
	*/
	public static final String DEVICE_ID="device_id";
	/*
	app在开发商的标识
	类型：String
	*/
	
	public static final String APP_IDFV="app_idfv";
	
	/*
	广告标识符
	类型：String，IDFA
	*/
	public static final String IDFA="app_idfa";
	
	/*
	请求客户端IP地址
	类型：String
	*/
	public static final String CLIENTIP="client_ip";
	
	/*
	上传日志时间
	类型：String
	*/
	public static final String UPLOADLOGTIME="uploadtime";
	
	/*
	应用版本号
	类型：String
	*/
	public static final String APPVERSION="app_version";
	
	/*
	客户自选城市
	类型：String
	*/
	public static final String GPSCITY_ID="city_id_select";
	
	/*
	gps定位城市
	类型：String
	*/
	public static final String CITY_ID="city_id_gps";
	
	
	
	/*
	 设备分辨率
	 */
	public static final String RES="res";
	
	/*
	设备型号
	类型：String
	*/
	public static final String UA="dev_type";
	
	/*
	客户端的User-Agent
	类型：String
	*/
	public static final String USER_AGENT="user_agent";
	
	/*
	Uid标识，空为通用
	类型：String
	*/
	public static final String UID="user_id";

	/**
	 * 用户分组字段
	 */
	public static final String USER_GROUP="user_group";
	/*
	SDK版本号
	类型：String
	*/
	public static final String SDKVER="log_sdk_ver";
	/*
	数据源
	*/
	public static final String SOURCE="source";
	
	
	/*
	设备标识(旧)
	类型：String
	*/
	public static final String DEVICE_ID_OLD="device_id_old";
	
	/*
	系统标识
	 OS版本号
	类型：String
	*/
	public static final String OSV="os_version";
	/*
	系统标识
	 OS名称 ：Android
	类型：String
	*/
	public static final String OS="os";
	
	/*
	 移动终端访问控制地址（MAC地址）
	类型：String
	用于标识设备唯一性的一项辅助数据
	 */
	public static final String MAC="app_mac";
	/*
	 APN网络类型
	字段名称：apn
	类型：String
	 */
	public static final String APN="apn";
	/*
	用户通道号信息
	字段名称：channel_id
	类型：String
	*/
	public static final String CHANNELID="channel_id";
	
	/*
	字段名称：systemKey
	类型：String
	*/
	public static final String SYSTEM_KEY="systemKey";
	
	/*
	字段名称：serviceKey
	类型：String
	*/
	public static final String SERVICE_KEY="serviceKey";
	
	/**
	 * The key text is "app_idfa_real", whatever the constant's name suggests.
	 */
	public static final String APP_IDFV_REAL="app_idfa_real";

	/**
     * 事件相关字段
     */
    public static final String EVENT_ID="event_id";
    public static final String EVENT_TIMESTAMP="event_timestamp";
    public static final String LAT="lat";
    /**
     * The longitude key is spelled "lon", not "lng".
     */
    public static final String LNG="lon";
    public static final String ROOM="room";
    public static final String EVENT_TYPE="event_type";
    public static final String PAGE_NAME="page_name";
    public static final String PAGE_TYPE="page_type";
    public static final String APP_LIST="app_list";
    public static final String EXTRA_PARAMETER="extra_parameter";

}
