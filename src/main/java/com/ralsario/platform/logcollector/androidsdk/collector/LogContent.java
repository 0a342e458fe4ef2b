/*
 * Builds one log record as ordered key=value pairs joined into a single string. The public
 * constructor seeds event_type, lat and lon from LogCollectorConfig. append and remove keep
 * keyList, which fixes the output order, in step with kvs, which holds the values.
 */
package com.ralsario.platform.logcollector.androidsdk.collector;

import com.ralsario.platform.logcollector.androidsdk.consts.LogCollectorConfig;
import com.ralsario.platform.logcollector.androidsdk.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 输出日志内容类 */

public class LogContent {
	private Map<String, String> kvs = new LinkedHashMap<String, String>();
	private List<String> keyList = new LinkedList<String>();
	
	private LogContent(){}
	public LogContent(String eventType){
        append("event_type", eventType);
        append("lat", LogCollectorConfig.lat);
        append("lon", LogCollectorConfig.lng);
    }
	
	public LogContent append(String key, String value){
		// Empty keys are ignored and empty values are stored as "-", so append("a", "") yields
		// "a=-".
		if(StringUtils.isEmpty(key))
			return this;
		if(StringUtils.isEmpty(value))
			value = "-";
		try{
			// Removing first moves a re-appended key to the end of the output order.
			this.keyList.remove(key);
			this.keyList.add(key);
			this.kvs.put(key, value);
		}catch(Throwable e){

		}
		return this;
	}
	
	public LogContent appendKvMap(Map<String, String> kv){
		try{
			// Any throwable, including one from a null map, is swallowed; pairs appended before it
			// stay.
			for(String key : kv.keySet()){
				append(key, kv.get(key));
			}
		}catch (Throwable e){

		}
		return this;
	}
	
	public LogContent remove(String key){
		if(StringUtils.isEmpty(key))
			return this;
		this.keyList.remove(key);
		this.kvs.remove(key);
		return this;
	}
	
	public LogContent clear(){
		this.keyList.clear();
		this.kvs.clear();
		return this;
	}
	
	public static LogContent copy(LogContent logContent){
		LogContent result = new LogContent();
		// Order follows kvs insertion order, where a re-appended key keeps its first position, so
		// it can differ from the source's keyList.
		result.appendKvMap(logContent.kvs);
		return result;
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		for(String key : this.keyList){
			if(StringUtils.isNotEmpty(key))
				sb.append(key).append("=").append(this.kvs.get(key)).append(" \001");
		}
		return sb.toString();
	}
}
