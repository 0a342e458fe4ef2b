/*
 * Static wrappers that forward custom events, activity resume and pause, and named page start and
 * end to the Umeng MobclickAgent, plus a one-off request that posts an activity id and phone
 * number. The activity and page calls come in pairs, so each start or resume needs its matching
 * end or pause.
 */
package com.dortefen.huoyun.constants;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.HomeApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 统计数据Helper类
 * 
 */
public class AnalyticsHelper {
	public static boolean enabled=true;
	/**
	 * Whether pages are counted on every activity resume and pause; a page that counts its own
	 * visits turns this off.
	 */
	public static boolean autoPageTracking=true;

	public static void setAutoPageTracking(boolean on){
		autoPageTracking=on;
	}

	public static void onEvent(Context context,String eventID){
		MobclickAgent.onEvent(context,eventID);
	}

	public static void onEventWithMap(Context context,String eventID,HashMap<String,String> kvs){
		MobclickAgent.onEvent(context,eventID,kvs);
	}

	/**
	 * Wraps a single pair in a new map, so key "from" with value "home" sends the event with
	 * {from=home}.
	 */
	public static void onEventWithParam(Context context,String eventID,String key,String value){
		HashMap<String,String>kvs=new HashMap<>();
		kvs.put(key,value);
		MobclickAgent.onEvent(context,eventID,kvs);
	}
	public static void reportError(Context context,Throwable e){
	}
	
	/**
	 * Call from each activity's onResume; the matching onActivityPause must run in onPause so the
	 * session timing is paired.
	 */
	public static void onActivityResume(Activity activity) {
		MobclickAgent.onResume(activity);
	}

	public static void onActivityPause(Activity activity) {
		MobclickAgent.onPause(activity);
	}

	/**
	 * Pass the same page name to onPageEnd later; the agent pairs the two calls by that string.
	 */
	public static void onPageStart(String page) {
		 MobclickAgent.onPageStart(page);
	}

	public static void onPageEnd(String page) {
		MobclickAgent.onPageEnd(page);
	}
	@Deprecated
	public static void onLegacyEvent(Context context,String eventID){

	}

	//提交活动手机号
	public static void sendActivityMobile(Context context,String activityId,String phone){
		HashMap<String,String>params=new HashMap<>();
		params.put("activityid",activityId);
		params.put("mobile",phone);
		// The request runs on the io scheduler and its callbacks on the main thread; the success
		// body is dropped, and the error consumer logs the throwable so RxJava does not raise it
		// as an unhandled error.
		ApiRetrofit.getInstance().create(HomeApi.class)
				.getActivityDetail(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<String>() {
							   @Override
							   public void accept(String o) throws Exception {
								   handleResult(o);
							   }

							   public void handleResult(String result) throws Exception {

							   }
						   }
						,new Consumer<Throwable>() {
							   @Override
							   public void accept(Throwable o) throws Exception {
								   handleError(o);
							   }

							   public void handleError(Throwable throwable) throws Exception {
								   Log.e("AnalyticsHelper", "sendActivityMobile request failed", throwable);
							   }
						   }
				);
	}
}
