/*
 * Base activity that registers each instance in ActivityStack on create and removes it on destroy.
 * It also fetches the shared typeface from HuoYunApplication, reports pause and resume to
 * AnalyticsHelper and resets the font scale on each resume.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.utils.ActivityStack;

public class RootActivity extends Activity {
	protected Typeface typeface;

	public void close(){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		// The cast needs the application class to be HuoYunApplication, or it throws
		// ClassCastException.
		typeface= ((HuoYunApplication)getApplication()).getTypeface();
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.onActivityPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.onActivityResume(this);
		Resources resources = getResources(); // 获得res资源对象
		Configuration config = resources.getConfiguration(); // 获得设置对象
		DisplayMetrics dm = resources.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
		// Forcing fontScale to 1 on each resume keeps text at its layout size whatever the system
		// font setting.
		config.fontScale = (float) 1;
		resources.updateConfiguration(config, dm);
	}
}
