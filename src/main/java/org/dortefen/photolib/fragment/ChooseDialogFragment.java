/*
 * Shows a bottom sheet dialog with camera, album and cancel rows, and reports the first two to the
 * ChoosePicOnclick listener. Each choice sets chosen before dismissing, so onDismiss can tell a
 * choice from any other way of closing. Closing through the cancel row, an outside touch or the
 * back key leaves chosen false.
 */
package org.dortefen.photolib.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.dortefen.photolib.R;
import org.dortefen.photolib.activity.PhotoChooseDialogActivity;

/**
 * 底部的"拍照 / 相册 / 取消"选择框
 */
public class ChooseDialogFragment extends DialogFragment {

	public interface ChoosePicOnclick {
		void onClickCamera(View v);

		void onClickPhoto(View v);
	}

	private ChoosePicOnclick mChoosePicOnclick;
	/**
	 * Set only by the camera and album rows; it is false at dismissal when the user backed out.
	 */
	private boolean chosen;

	public void setmChoosePicOnclick(ChoosePicOnclick choosePicOnclick) {
		mChoosePicOnclick = choosePicOnclick;
	}

	/**
	 * 页面未resume时用允许状态丢失的方式提交
	 */
	public void show(FragmentManager manager, String tag, boolean isResume) {
		if (isResume) {
			show(manager, tag);
		} else {
			// Before resume, the plain show() commit would throw IllegalStateException once state
			// is saved, so the fragment is added with commitAllowingStateLoss instead.
			manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.photolib_bottom_dialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.photo_dialog_choose, null);
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// chosen must be set before dismissing, because onDismiss, which runs for this
				// dismissal, reads it.
				chosen = true;
				dismissAllowingStateLoss();
				if (mChoosePicOnclick != null) {
					mChoosePicOnclick.onClickCamera(v);
				}
			}
		});
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chosen = true;
				dismissAllowingStateLoss();
				if (mChoosePicOnclick != null) {
					mChoosePicOnclick.onClickPhoto(v);
				}
			}
		});
		// The cancel row only dismisses, leaving chosen false, so the host's cancel handler runs
		// from onDismiss.
		view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		// The window may be null, so it is checked; the sheet spans the screen width, is sized to
		// its content, and sits at the bottom.
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
		return dialog;
	}

	/**
	 * 没选拍照或相册就关闭，等同于宿主页的取消
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// onClick_Cancel receives null as its view argument.
		if (!chosen && getActivity() instanceof PhotoChooseDialogActivity) {
			((PhotoChooseDialogActivity) getActivity()).onClick_Cancel(null);
		}
	}
}
