/*
 * Base activity for the upload screens: it wires an optional title bar to click hooks and works
 * around a platform limit on translucent activities. On API level 26 only, onCreate first checks
 * whether the theme is translucent and, if so, clears the requested screen orientation by
 * reflection before the platform's onCreate runs. Subclasses call initTitleBar after setting their
 * layout. From then on, onClick routes taps to overridable hooks, and the left and right hooks
 * finish the activity by default.
 */
package com.ralsario.imsdk.ui.upload.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsario.imsdk.ui.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	protected TextView titleText;
	protected ImageView titleIcon;
	protected Button leftButton;
	protected Button rightButton;
	protected CheckBox selectBox;
	/**
	 * Writes SCREEN_ORIENTATION_UNSPECIFIED into the private ActivityInfo that Activity holds, so
	 * the orientation declared for the activity no longer applies. Returns false and prints the
	 * error when the field cannot be reached or read.
	 */
	private boolean resetScreenOrientation() {
		boolean result = true;
		try {
			Field mActivityInfoField = Activity.class.getDeclaredField("mActivityInfo");
			mActivityInfoField.setAccessible(true);
			ActivityInfo info = (ActivityInfo) mActivityInfoField.get(this);
			info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
			mActivityInfoField.setAccessible(false);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Reads the current theme's window attributes through the internal styleable array and passes
	 * them to the hidden static ActivityInfo.isTranslucentOrFloating. The TypedArray is recycled
	 * in finally even if that call fails, and any reflection failure yields false.
	 */
	private boolean isTranslucent() {
        boolean result = false;
        try {
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] styleableRes = (int[])windowField.get(null);
            final TypedArray ta = this.obtainStyledAttributes(styleableRes);
            try {
                Class<?> activityInfoClass = ActivityInfo.class;
                Method isTranslucentMethod = activityInfoClass.getMethod("isTranslucentOrFloating", TypedArray.class);
                isTranslucentMethod.setAccessible(true);
                result = (boolean) isTranslucentMethod.invoke(null, ta);
                isTranslucentMethod.setAccessible(false);
            } finally {
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
	 	/**
         * 8.0的坑爹机制，在透明的Activity中不能直接设置ActivityInfo.SCREEN_ORIENTATION_****
         */
        if (Build.VERSION.SDK_INT == 26 && isTranslucent()) {
            boolean result = resetScreenOrientation();
            Log.i("BaseActivity", "onCreate fixOrientation when Oreo, result = " + result);
        }
        // The reset above must come before this call, because on API 26 the platform's onCreate
        // rejects a fixed orientation for a translucent activity.
        super.onCreate(savedInstanceState);
    }
	 
	@Override
	@Instrumented
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		VdsAgent.onCheckedChanged(this, buttonView, isChecked);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Views are matched by identity, and a click on any other view using this listener does
		// nothing here.
		if(v==leftButton){
			onLeftClick();
		}else if(v==rightButton){
			onRightClick();
		}else if(v==titleIcon || v==titleText){
			onTitleClick();
		}
		
	}
	
	protected void onLeftClick(){
		finish();
	};
	protected void onRightClick(){finish();};
	protected void onTitleClick(){;};

	protected void setTitle(String text){
		titleText.setText(text);
	}
	public void setRightText(String text){
		rightButton.setText(text);
	}
	public void setChecked(boolean checked){
		selectBox.setChecked(checked);
	}
	/**
	 * Call after setContentView. title_text must exist in the layout because it is used without a
	 * null check, while the icon, buttons and check box are skipped when absent. setTitle,
	 * setRightText and setChecked rely on the fields filled here.
	 */
	protected void initTitleBar(boolean showIcon){
		leftButton = (Button)findViewById(R.id.btn_title_left);
		titleText = (TextView)findViewById(R.id.title_text);
		titleIcon = (ImageView)findViewById(R.id.title_icon);
		selectBox = (CheckBox)findViewById(R.id.cb_select);
		rightButton = (Button)findViewById(R.id.btn_title_right);
		titleText.setOnClickListener(this);
		if(titleIcon!=null){
			titleIcon.setVisibility(showIcon?View.VISIBLE:View.GONE);
			titleIcon.setOnClickListener(this);
		}
		if(leftButton!=null)
			leftButton.setOnClickListener(this);
		if(rightButton!=null)
			rightButton.setOnClickListener(this);
		if(selectBox!=null){
			selectBox.setOnCheckedChangeListener(this);
		}
	}
}
