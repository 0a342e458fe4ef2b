/*
 * Builds a snapshot of device, app and user fields for one log record. The constructor copies the
 * current values from LogCollectorConfig and asks DeviceUtils for the model, OS version, screen
 * size and user agent. If a lookup throws, its field gets the "-" placeholder. uploadtime,
 * client_ip, app_mac and apn are left empty, for callers to fill through the setters. Later
 * reassignments of LogCollectorConfig fields do not change an instance that already exists.
 */
package com.ralsario.platform.logcollector.androidsdk.entity;

import android.text.TextUtils;

import com.ralsario.platform.logcollector.androidsdk.consts.GlobalConsts;
import com.ralsario.platform.logcollector.androidsdk.consts.LogCollectorConfig;
import com.ralsario.platform.logcollector.androidsdk.enums.AppEnum;
import com.ralsario.platform.logcollector.androidsdk.utils.StringUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.DeviceUtils;

import java.util.UUID;

public class AppCommonLog {
	public String uuid="";//	UUID标识
	
	public String app_imei="";//	移动终端设备唯一标识，如IDFA
	
	public String app_mac="";//	移动终端访问控制地址（MAC地址），用于标识设备唯一性的一项辅助数据
	
	public String app_id="";//	应用名称，应用编号
	
	public String os="";//	系统标识 ：Android
	
	public String res="";//	当前请求设备的分辨率 *	格式：480*800
	
	public String app_idfa="";//	IDFA
	
	public String device_id="";//	设备标识符
	
	public String app_idfv="";//	app在开发商标识
	
	public String os_version="";//	OS版本号
	
	public String uploadtime="";//	当前请求系统时间
	
	public String client_ip="";//	请求客户端Ip *	格式如   203.0.113.10
	
	public String app_version="";//	 *	应用版本号

	public String gpscity_id="";//	GPS城市ID
	
	public String chosencity_id="";//	选择城市ID
	
	public String user_agent="";//	客户端的User-Agent
	
	public String dev_type="";//	设备型号
	
	public String user_id="";//	用户id * 当前用户id,没有空
	
	public String user_group="";//	 * 当前用户分组id,没有空
	
	public String log_sdk_ver="";//	SDK版本号 version名称（非版本号）
	
	public String apn="";//	网络类型 * mobile：表示3G或4G网络，wifi：表示WiFi .
	
	public String channel_id="";//	 *	用户通道号信息
	
	public String device_id_cal="";//	设备标识符
	
	public AppCommonLog(){
		// user_id is always copied, even when empty. channel_id is set only when
		// StringUtils.isNotEmpty accepts the config value; otherwise it keeps its initial "".
		setUser_id(LogCollectorConfig.USERID);
        if(StringUtils.isNotEmpty(LogCollectorConfig.CHANNELID)){
            setChannel_id(LogCollectorConfig.CHANNELID);
        }
		setApp_imei(LogCollectorConfig.imei);

		// The "-" assignment further down replaces this value, so after construction app_idfa
		// always holds "-".
		setApp_idfa(this.app_imei);

		// If App is neither type, neither branch runs and app_id stays "".
		if(LogCollectorConfig.App instanceof AppEnum)
			setApp_id(((AppEnum)LogCollectorConfig.App).getCode());
		else if(LogCollectorConfig.App instanceof String)
			setApp_id((String)LogCollectorConfig.App);

		setApp_version(LogCollectorConfig.AppVersion);
		
		// Each device lookup has its own try/catch, so one failure blanks only its own field and
		// construction continues.
		try {
			setDev_type(DeviceUtils.getModel());
		} catch (Exception e) {
			setDev_type(GlobalConsts.BLANK_PLACEHOLDER);
		}
		
		setLog_sdk_ver(GlobalConsts.SDK_VERSION);
		setOs("Android");
		
		try {
			setOs_version(DeviceUtils.getOsVersion());
		} catch (Exception e) {
			setOs_version(GlobalConsts.BLANK_PLACEHOLDER);
		}
		
		try {
			// The format is width*height; for example, 1080 and 1920 give "1080*1920". An
			// exception from either call sets the whole field to "-".
			setRes(DeviceUtils.getScreenWidth(LogCollectorConfig.LogCollectorContext)+"*"+DeviceUtils.getScreenHeight(LogCollectorConfig.LogCollectorContext));
		} catch (Exception e) {
			setRes(GlobalConsts.BLANK_PLACEHOLDER);
		}
		
		// The id is created once and written back into LogCollectorConfig, so every later instance
		// reuses it. TextUtils.isEmpty is true for both null and "". Removing the four hyphens
		// from the 36-character UUID string leaves 32 hex characters.
		if (TextUtils.isEmpty(LogCollectorConfig.uuid)){
			LogCollectorConfig.uuid = UUID.randomUUID().toString().replaceAll("\\-", "");
		}
		setUuid(LogCollectorConfig.uuid);
		
//		invalid key for Android
		setApp_idfa(GlobalConsts.BLANK_PLACEHOLDER);
		setApp_idfv(GlobalConsts.BLANK_PLACEHOLDER);
		// This must run after setApp_imei above; device_id is simply the IMEI copied from config.
		setDevice_id(getApp_imei());//android为了统一使用；和imei一致
		// The configured device_id is used when non-empty; otherwise the pseudo id from
		// DeviceUtils. This call has no try/catch, so an exception from it propagates out of the
		// constructor.
		setDevice_id_cal(TextUtils.isEmpty(LogCollectorConfig.device_id) ? DeviceUtils.getPseudoDeviceId() : LogCollectorConfig.device_id);//add device_id

		try {
			setUser_agent(DeviceUtils.getUserAgent(LogCollectorConfig.LogCollectorContext));
		} catch (Exception e) {
			setUser_agent(GlobalConsts.BLANK_PLACEHOLDER);
		}
		// chosencity_id comes from chosecityid and gpscity_id from gpscityid; both are copied as
		// they stand, with no empty check.
		setChosencity_id(LogCollectorConfig.chosecityid);
		setUser_group(LogCollectorConfig.User_group);
		setGpscity_id(LogCollectorConfig.gpscityid);
		
	}

	public String getChosencity_id() {
		return chosencity_id;
	}

	public void setChosencity_id(String chosencity_id) {
		this.chosencity_id = chosencity_id;
	}

	public String getDevice_id_cal() {
		return device_id_cal;
	}

	public void setDevice_id_cal(String device_id_cal) {
		this.device_id_cal = device_id_cal;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getApp_imei() {
		return app_imei;
	}

	public void setApp_imei(String app_imei) {
		this.app_imei = app_imei;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getApp_mac() {
		return app_mac;
	}

	public void setApp_mac(String app_mac) {
		this.app_mac = app_mac;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getApp_idfa() {
		return app_idfa;
	}

	public void setApp_idfa(String app_idfa) {
		this.app_idfa = app_idfa;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getApp_idfv() {
		return app_idfv;
	}

	public void setApp_idfv(String app_idfv) {
		this.app_idfv = app_idfv;
	}

	public String getOs_version() {
		return os_version;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	public String getUploadtime() {
		return uploadtime;
	}

	public void setUploadtime(String uploadtime) {
		this.uploadtime = uploadtime;
	}

	public String getClient_ip() {
		return client_ip;
	}

	public void setClient_ip(String client_ip) {
		this.client_ip = client_ip;
	}

	public String getGpscity_id() {
		return gpscity_id;
	}

	public void setGpscity_id(String gpscity_id) {
		this.gpscity_id = gpscity_id;
	}

	public String getUser_agent() {
		return user_agent;
	}

	public void setUser_agent(String user_agent) {
		this.user_agent = user_agent;
	}

	public String getDev_type() {
		return dev_type;
	}

	public void setDev_type(String dev_type) {
		this.dev_type = dev_type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_group() {
		return user_group;
	}

	public void setUser_group(String user_group) {
		this.user_group = user_group;
	}

	public String getLog_sdk_ver() {
		return log_sdk_ver;
	}

	public void setLog_sdk_ver(String log_sdk_ver) {
		this.log_sdk_ver = log_sdk_ver;
	}

	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	
}
