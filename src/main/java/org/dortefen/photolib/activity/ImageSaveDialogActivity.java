/*
 * Shows only a bottom sheet with save and cancel buttons. Save sets RESULT_OK and finishes.
 * Cancel, a tap outside or back closes the sheet and finishes without a result. The activity stays
 * registered with PhotoNotifyCenter until onDestroy, so the close event that ImageReviewActivity
 * posts when it is destroyed also finishes it.
 */
package org.dortefen.photolib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Observable;
import java.util.Observer;

import org.dortefen.photolib.Control.PhotoNotifyCenter;
import org.dortefen.photolib.R;

public class ImageSaveDialogActivity extends Activity implements Observer {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers before the sheet is shown, so the close event is heard while it is open.
		PhotoNotifyCenter.getInstance().addObserver(this);
		setContentView(R.layout.photo_layout_choose);
		showDialogBottom();
	}

	@Override
	protected void onDestroy() {
		PhotoNotifyCenter.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	/**
	 * 底部弹出dialog
	 */
	public void showDialogBottom() {
		final Dialog mDialog = new Dialog(this, R.style.photolib_bottom_dialog);
		mDialog.setCanceledOnTouchOutside(true);
		// Runs when the sheet is dismissed by a tap outside or by back. The fade is requested
		// before finish.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
			}

		});
		View view = LayoutInflater.from(this).inflate(R.layout.photolib_layout_save_pic, null);
		final View btn_save = view.findViewById(R.id.btn_save);
		View cancle = view.findViewById(R.id.btn_cancle);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The result is set before finish, so the caller receives RESULT_OK.
				setResult(RESULT_OK);
				mDialog.dismiss();
				finish();
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				mDialog.dismiss();
				finish();
			}
		});
		// mDialog is always a Dialog here, so the VdsAgent.showDialog branch runs.
		if (!(mDialog instanceof Dialog)) {
			mDialog.show();
		} else {
			VdsAgent.showDialog(mDialog);
		}
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = mDialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		mDialog.setContentView(view);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Any other notification is ignored.
		if(data != null && data instanceof String &&"lib.wuba.photolib.CLOSEIMAGERSAVEDIALOG".equals(data)){
			finish();
		}

	}
}
