/*
 * Singleton entry point of the photo library. It starts the choose dialog, the album-only mode and
 * the large-image viewer, and turns events posted to PhotoNotifyCenter back into caller callbacks.
 * The constructor registers the single instance as an observer once, so every ImageLoaderResult
 * posted to the center reaches update, which calls the cancel or choose callback and then the
 * finish callback. Callbacks, Constant.num and AlbumHelper's selection are shared state that
 * outlives a single screen, so set them before launching and expect them to stay until replaced.
 */
package org.dortefen.photolib.Control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.dortefen.photolib.activity.ImageReviewActivity;
import org.dortefen.photolib.activity.PhotoChooseDialogActivity;
import org.dortefen.photolib.util.AlbumHelper;
import org.dortefen.photolib.util.Constant;
import org.dortefen.photolib.util.ImageItem;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 图片库入口：拍照/相册选图、查看大图，结果通过回调交给调用方
 */
public class PhotoLogicManager implements Observer {

	public interface OnPicChooseCallback {
		void onPicChooseCallback(ImageLoaderResult result);
	}

	public interface OnPicCancelCallback {
		void onPicCancelCallback();
	}

	public interface OnPermissionProhibitCallback {
		void onPermissionProhibitCallback();
	}

	public interface OnFinishCallBack {
		void onFinishActivity(boolean isFinish);
	}

	public interface OnFinishToFECallBack {
		void onFinishActivity();
	}

	/**
	 * Created lazily under the class lock and never cleared, so the observer registration runs
	 * only once.
	 */
	private static PhotoLogicManager instance;

	private Context context;
	private OnPicChooseCallback onPicChooseCallback;
	private OnPicCancelCallback onPicCancelCallback;
	private OnPermissionProhibitCallback onPermissionProhibitCallback;
	private OnFinishCallBack onFinishCallBack;
	private OnFinishToFECallBack finishToFECallBack;

	private PhotoLogicManager(Context context) {
		// Keeps the application context, so the long-lived singleton does not hold an Activity.
		this.context = context.getApplicationContext();
		PhotoNotifyCenter.getInstance().addObserver(this);
	}

	/**
	 * The context argument matters only on the first call; later calls return the existing
	 * instance and ignore it.
	 */
	public static synchronized PhotoLogicManager getInstance(Context context) {
		if (instance == null) {
			instance = new PhotoLogicManager(context);
		}
		return instance;
	}

	/**
	 * Like the other setters, this returns this for chaining and replaces any earlier callback;
	 * passing null turns that notification off.
	 */
	public PhotoLogicManager setOnPicChooseCallback(OnPicChooseCallback callback) {
		onPicChooseCallback = callback;
		return this;
	}

	public PhotoLogicManager setOnPicCancelcallback(OnPicCancelCallback callback) {
		onPicCancelCallback = callback;
		return this;
	}

	public PhotoLogicManager setOnPermissionProhibitCallback(OnPermissionProhibitCallback callback) {
		onPermissionProhibitCallback = callback;
		return this;
	}

	public OnPermissionProhibitCallback getOnPermissionProhibitCallback() {
		return onPermissionProhibitCallback;
	}

	public PhotoLogicManager setOnFinishCallBack(OnFinishCallBack callBack) {
		onFinishCallBack = callBack;
		return this;
	}

	public PhotoLogicManager setFinishToFECallBack(OnFinishToFECallBack callBack) {
		finishToFECallBack = callBack;
		return this;
	}

	public OnFinishToFECallBack getFinishToFECallBack() {
		return finishToFECallBack;
	}

	/**
	 * 清空已选图片
	 */
	public PhotoLogicManager clearCache() {
		AlbumHelper.getHelper().clearSelectBitmap();
		return this;
	}

	public PhotoLogicManager setPicMaxNum(int num) {
		// Writes a global limit read by other screens. PhotoAlbumActivity refuses new picks once
		// the selection reaches it, and a value of 1 makes the album finish on the first pick.
		Constant.num = num;
		return this;
	}

	/**
	 * 弹出拍照/相册选择；path、fileName为拍照结果的目录和文件名，maxBit为压缩上限（KB）
	 */
	public static void choosePic(Context context, String path, String fileName, int maxBit) {
		Intent intent = chooseIntent(context, PhotoChooseDialogActivity.LUNCHMODE_CHOOSE);
		intent.putExtra("path", path);
		intent.putExtra("fileName", fileName);
		intent.putExtra("maxBit", maxBit);
		context.startActivity(intent);
	}

	/**
	 * 弹出拍照/相册选择，选中的图片按attribute的宽高裁剪
	 */
	public static void choosePic(Context context, PictureAttribute attribute) {
		Intent intent = chooseIntent(context, PhotoChooseDialogActivity.LUNCHMODE_CHOOSE);
		// The extra key is the attribute's TAG field, which holds the same text in every instance,
		// and the attribute travels serialized.
		intent.putExtra(attribute.TAG, attribute);
		context.startActivity(intent);
	}

	/**
	 * 直接打开相册
	 */
	public static void loadPhoto(Context context) {
		context.startActivity(chooseIntent(context, PhotoChooseDialogActivity.LUNCHMODE_PHOTO));
	}

	/**
	 * mode is a byte, so the extra is stored as a byte and has to be read back with getByteExtra.
	 */
	private static Intent chooseIntent(Context context, byte mode) {
		Intent intent = new Intent(context, PhotoChooseDialogActivity.class);
		intent.putExtra("lanchmode", mode);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/**
	 * 查看大图，从position页开始
	 */
	public void showPic(List<ImageItem> list, int position) {
		// The list reaches the viewer through the ReViewBox singleton rather than the Intent, so
		// it has to be added before the activity starts.
		ReViewBox.getInstance().addList(list);
		Intent intent = new Intent(context, ImageReviewActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("editAble", false);
		// context here is always the application context, which is why the new-task flag is set
		// unconditionally.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void dissmissImageReview() {
		// Posts the close command as a plain string; this object's update ignores it, and other
		// observers of the center may act on it.
		PhotoNotifyCenter.getInstance().postEvent("lib.wuba.photolib.CLOSEIMAGERREVIEW");
	}

	@Override
	public void update(Observable observable, Object data) {
		// Skips string commands posted to the same center, such as the close-review event.
		if (!(data instanceof ImageLoaderResult)) {
			return;
		}
		ImageLoaderResult result = (ImageLoaderResult) data;
		// Each result fires either the cancel or the choose callback, never both. The finish
		// callback then receives true for a chosen result and false for a cancel.
		boolean cancel = result.event == ImageLoaderResult.EVENT.CANCEL;
		if (cancel) {
			if (onPicCancelCallback != null) {
				onPicCancelCallback.onPicCancelCallback();
			}
		} else if (onPicChooseCallback != null) {
			onPicChooseCallback.onPicChooseCallback(result);
		}
		if (onFinishCallBack != null) {
			onFinishCallBack.onFinishActivity(!cancel);
		}
	}
}
