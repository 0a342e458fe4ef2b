/*
 * A full-screen pager for browsing photos, which also lets the user pick photos when opened in
 * edit mode. onCreate reads the intent extras to build photoList from one of three places:
 * PhotoCache for plain viewing, a PhotoStore folder when showAll is set, or PhotoStore's current
 * selection. PhotoPagerAdapter renders each page and reports page changes back into the position
 * field. The title checkbox then adds or removes the current photo in PhotoStore's shared
 * selection. In view-only mode a long press opens a bottom dialog whose save action runs
 * ImageSaver, and the save result comes back through the Handler as a toast.
 */
package com.ralsario.imsdk.ui.upload.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsario.imsdk.ui.R;
import com.ralsario.imsdk.ui.upload.model.UploadItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.dortefen.photolib.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.ImageSaver;
import unnamed.MessageObservable;
import unnamed.PhotoCache;
import unnamed.PhotoFolder;
import unnamed.PhotoStore;
import unnamed.PickerConfig;

public class ImageReviewActivity extends BaseActivity implements View.OnLongClickListener{
	private ImageButton backButton;
	private Button okButton;
	List<UploadItem> photoList;
	private ViewPager galleryPager;
	private TextView textNum;
	private String simpleName = getClass().getSimpleName();
	private RelativeLayout bottomLayout;
	private RelativeLayout headView;
	private boolean showAll = false;
	int position = 0;
	boolean editAble = false;
	int fposition = 0;
	/**
	 * Created without a Looper argument, so it posts to the thread that constructed the activity.
	 * It maps ImageSaver result codes to toasts: 0 is success, -2 is low storage, -3 is an SD card
	 * problem, and any other code gets the generic failure text.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String content = "图片保存失败";

			if (msg.what == 0) {
				content = "图片保存成功";
			} else if (msg.what == -2) {
				content = "存储空间不足,保存图片失败";
			} else if (msg.what == -3) {
				content = "图片保存失败,请检查SD卡";
			}

			ToastUtil.showcustomAlert(ImageReviewActivity.this, content, null);
		}
	};

	ImageSaver imageSaver = new ImageSaver();

	private void isTranslucent(){
	}

	private void initViews() {
		isTranslucent();
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		headView = (RelativeLayout) findViewById(R.id.headview);
		okButton = (Button) bottomLayout.findViewById(R.id.ok_button);
		galleryPager = (ViewPager) findViewById(R.id.gallery01);
		galleryPager.setOffscreenPageLimit(0);
		okButton.setOnClickListener(this);
		textNum = (TextView) findViewById(R.id.text_num);
	}


	private void toggleBars() {
		headView.setVisibility(headView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		bottomLayout.setVisibility(bottomLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
	}

	private void showMaxNumTip() {
		ToastUtil.showcustomAlert(ImageReviewActivity.this,
				getString(R.string.photolib_only_choose_num).replace("num", PickerConfig.maxCount + ""), null);
	}

	/**
	 * The count comes from PhotoStore's global selection, not from photoList, so photos picked in
	 * other folders are included. For example, three selected photos give the label followed by
	 * "(3)" and an enabled button.
	 */
	private void updateSubmitButton() {
		if (getSelectedCount() == 0) {
			okButton.setEnabled(false);
			okButton.setText(getString(R.string.photolib_ablum_submit));
		} else {
			okButton.setEnabled(true);
			okButton.setText(getString(R.string.photolib_ablum_submit) + "(" +getSelectedCount() +")");
		}
	}

	private int getSelectedCount() {
		PhotoStore util = PhotoStore.getInstance();
		return util.getSelected().size();
	}

	/**
	 * Runs on every page change and at startup so the checkbox mirrors whether the current photo
	 * is in the shared selection. It goes through setChecked so that listener side effects are
	 * suppressed.
	 */
	private void updateCheckState() {
		if (photoList == null || photoList.size() == 0) {
			return;
		}
		UploadItem item = photoList.get(position);
		PhotoStore util = PhotoStore.getInstance();
		if (util.getSelected().contains(item)) {
			setChecked(true);
		} else {
			setChecked(false);
		}
	}

	/**
	 * Set only while setChecked pushes a state into the checkbox, so that onCheckedChanged does
	 * not treat that change as a user action.
	 */
	private boolean checkSuppressed = false;

	@Override
	@Instrumented
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VdsAgent.onCheckedChanged(this, buttonView, isChecked);
		// Without this early return, refreshing the checkbox on a page change would add or remove
		// the photo in PhotoStore.
		if (checkSuppressed) {
			return;
		}
		UploadItem item = photoList.get(position);
		if (isChecked) {
			// The limit is reached exactly at maxCount. For example, if maxCount is 9 and 9 photos
			// are selected, checking a tenth reverts the box, leaves the store unchanged and shows
			// the tip.
			if (getSelectedCount() == PickerConfig.maxCount) {
				setChecked(false);
				showMaxNumTip();
				return;
			}
			// This contains check keeps duplicates out if the store already holds the item.
			if (!PhotoStore.getInstance().getSelected().contains(item)) {
				PhotoStore.getInstance().addSelected(item);
			}
		} else {
			PhotoStore.getInstance().removeSelected(item);
		}
		updateSubmitButton();
	}

	@Override
	@Instrumented
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only the result code is returned; the chosen photos stay in PhotoStore's selection for
		// the caller to read.
		if (v == okButton) {
			setResult(Activity.RESULT_OK);
			this.finish();
		} else if (v.getId() == R.id.photoview) {
			// A tap on the photo closes a view-only gallery, but in edit mode it shows or hides
			// the header and bottom bar instead.
			if (!editAble) {
				finish();
			} else {
				toggleBars();
			}
		} else if(v.getId() == R.id.btn_title_back){
			this.finish();
		}else {
			super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_photo_layout_camera_gallery);
		initTitleBar(false);
		initViews();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.position = bundle.getInt("position", 0);
			// The -1 default marks "no folder given" and is mapped to the first folder below. If
			// there is no bundle at all, the field keeps its initial 0.
			this.fposition = bundle.getInt("fposition", -1);
			this.editAble = bundle.getBoolean("editAble", false);
			this.showAll = bundle.getBoolean("showAll", false);
		}

		if (!editAble) {
			photoList = new ArrayList<UploadItem>();
			if (PhotoCache.getInstance().getItems() != null) {
				photoList.addAll(PhotoCache.getInstance().getItems());
			}
		} else {
			if (showAll) {
				PhotoStore util = PhotoStore.getInstance();
				// The store is initialised before getFolders is read, because this path can run
				// without a prior picker screen having loaded it.
				util.init(getApplicationContext());
				photoList = new ArrayList<UploadItem>();
				List<PhotoFolder> folders = util.getFolders(false);

				if (this.fposition == -1) {
					this.fposition = 0;
				}
				List<UploadItem> temp = folders.get(this.fposition).photos;
				// This applies only to the folder with this exact name. Selected photos that are
				// missing from its list are put ahead of the folder's own photos.
				if ("所有图片".equals(folders.get(this.fposition).name)) {
					// 为了保证已选中的照片总是在列表的第一页
					for (UploadItem item : PhotoStore.getInstance().getSelected()) {
						if (!temp.contains(item)) {
							photoList.add(item);
						}
					}
				}
				photoList.addAll(temp);
			} else {
				photoList = new ArrayList<UploadItem>();
				photoList.addAll(PhotoStore.getInstance().getSelected());
			}
		}

		setEditMode(editAble);
		bottomLayout.setVisibility(editAble ? View.VISIBLE : View.GONE);
		if (photoList == null || photoList.size() == 0) {
			this.setTitle("0/0");
		} else {
			// The position is shown 1-based. For example, position 2 in a list of 5 gives "3/5".
			this.setTitle(position + 1 + "/" + photoList.size());
		}
		PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, photoList);
		galleryPager.setOnPageChangeListener(adapter);
		galleryPager.setAdapter(adapter);
		galleryPager.setCurrentItem(position);

		updateSubmitButton();
		updateCheckState();
		imageSaver.setCallback(new ImageSaver.SaveCallback() {
			@Override
			public void onSaved(String path, int resultCode) {
				// The result code is delayed by 500 ms before the Handler turns it into a toast.
				ImageReviewActivity.this.handler.sendEmptyMessageDelayed(resultCode, 500);
			}
		});
	}

	class PhotoPagerAdapter extends RecyclingPagerAdapter implements ViewPager.OnPageChangeListener {

		private List<UploadItem> photos;
		private Context context;
		/**
		 * Captured once at construction and used for the title. getCount, by contrast, reads the
		 * list size live.
		 */
		private int count;

		PhotoPagerAdapter(Context context, List<UploadItem> photos) {
			this.photos = photos;
			this.context = context;
			count = (photos == null ? 0 : photos.size());
		}

		@Override
		public int getCount() {
			return photos == null ? 0 : photos.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager discard and rebuild every page when the
			// adapter data changes, instead of keeping cached pages.
			return POSITION_NONE;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Each page swipe writes back into the activity's position, which the checkbox,
			// onCheckedChanged and the save dialog all read.
			ImageReviewActivity.this.position = position;
			ImageReviewActivity.this.setTitle(position + 1 + "/" + count);
			updateCheckState();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup container) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				ImageView simpleDraweeView = (ImageView) LayoutInflater.from(context).inflate(R.layout.im_photo_item_camera_gallery,
						container, false);
				holder.imageView = simpleDraweeView;
				// Long press, which leads to the save dialog, is wired only in view-only mode. In
				// edit mode a long press does nothing here.
				if (!editAble) {
					holder.imageView.setOnLongClickListener(ImageReviewActivity.this);
				}
				holder.imageView.setOnClickListener(ImageReviewActivity.this);
				convertView = simpleDraweeView;
				convertView.setTag(R.id.photoview, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.photoview);
			}

			final UploadItem item = this.photos.get(position);
			if (item != null) {

				if (TextUtils.isEmpty(item.getLocalPath()) && TextUtils.isEmpty(item.getSourcePath()) && TextUtils.isEmpty(item.getUrl())) {
					//没有图片，显示默认图
					holder.imageView.setImageResource(R.drawable.image_def);
					return convertView;
				} else {
					// The local path is preferred only if the file is still on disk; otherwise the
					// URL is used. For example, a missing local path with a URL set loads the URL.
					String imageUri = item.getLocalPath();
					if (TextUtils.isEmpty(imageUri)) {
						imageUri = item.getUrl();
					} else {
						// 判断本地缓存是否路径正确
						if(!fileExists(imageUri)){
							imageUri = item.getUrl();
						}
					}

					if (!TextUtils.isEmpty(imageUri)) {
						final String currentUrl = imageUri;
						final ViewHolder finalHolder = holder;
						ImageLoader.with(ImageReviewActivity.this)
								.load(imageUri)
								.placeholder(R.drawable.image_def)
								.setMode(2)
								.listener(new ImageLoadCallback() {
									@Override
									public void onLoadSuccess(View view, Drawable drawable) {

									}

									@Override
									public void onLoadFailed() {
										// The fallback retries with the URL only when the failed
										// attempt used a different source, which means the local
										// file. A URL that itself fails is not retried, so this
										// cannot loop.
										if (!TextUtils.isEmpty(item.getUrl()) && !currentUrl.equals(item.getUrl())) {
											ImageLoader.with(ImageReviewActivity.this)
													.load(item.getUrl())
													.placeholder(R.drawable.image_def)
													.setMode(2)
													.into(finalHolder.imageView);
										}
									}
								}).into(holder.imageView);
					} else {
						holder.imageView.setImageResource(R.drawable.image_def);
					}
				}
				return convertView;
			}
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView imageView;

		private ViewHolder() {
		}
	}

	@Override
	protected void onDestroy() {
		// The cache is cleared here because it only feeds the view-only list built in onCreate.
		PhotoCache.getInstance().clear();
		this.imageSaver.release();
		MessageObservable.getInstance().post("lib.wuba.photolib.CLOSEIMAGEREVIEW");
		super.onDestroy();
	}

	@Override
	public boolean onLongClick(View v) {
		// Opens the bottom save dialog. Returning true consumes the long press so no click follows
		// it.
		resetScreenOrientation();
		return true;
	}

	@Override
	protected void setTitle(String title) {
		// The counter text replaces the base title handling, so the page indicator appears in the
		// text_num view.
		textNum.setText(title);
	}

	final int limit = 200;

	@Override
	@SuppressWarnings("deprecation")
	protected void initTitleBar(boolean showIcon) {
		this.backButton = ((ImageButton) findViewById(R.id.btn_title_back));
		this.rightButton = ((Button) findViewById(R.id.btn_title_right));
		this.backButton.setOnClickListener(this);
		this.selectBox = ((CheckBox) findViewById(R.id.cb_select));
		this.rightButton = ((Button) findViewById(R.id.btn_title_right));
		// Each listener is attached only if its view exists in this layout. leftButton is never
		// looked up here, so it is set only if the base class assigned it.
		if (this.leftButton != null) {
			this.leftButton.setOnClickListener(this);
		}
		if (this.rightButton != null) {
			this.rightButton.setOnClickListener(this);
		}
		if (this.selectBox != null) {
			this.selectBox.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		checkSuppressed = true;
		// The flag is set before the super call and cleared after it, because the checkbox fires
		// onCheckedChanged synchronously during the state change.
		super.setChecked(checked);
		checkSuppressed = false;
	}

	void setEditMode(boolean value) {
		if (value) {
			// In edit mode the checkbox takes the counter's place in the header. View-only mode
			// hides both bars and shows the counter instead.
			selectBox.setVisibility(View.VISIBLE);
			textNum.setVisibility(View.GONE);
		} else {
			headView.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			textNum.setVisibility(View.VISIBLE);
			selectBox.setVisibility(View.GONE);
		}
	}

	boolean ready = false;

	public boolean fileExists(String strFile) {
		boolean bRet = false;
		// Any exception from building or checking the File is swallowed, so bad paths count as
		// missing.
		try {
			File f = new File(strFile);
			if (f.exists()) {
				bRet = true;
			}
		} catch (Exception e) {
		}
		return bRet;
	}

	/**
	 * 显示保存当前图片的底部对话框
	 */
	public void resetScreenOrientation() {
		final Dialog dialog = new Dialog(this, R.style.photolib_bottom_dialog);

		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(this).inflate(R.layout.im_photolib_layout_save_pic, null);

		View yes = view.findViewById(R.id.btn_save);
		View no = view.findViewById(R.id.btn_cancle);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The photo is read when the button is tapped, not when the dialog opens, so it
				// uses the position current at that moment.
				UploadItem item = photoList.get(position);
				imageSaver.saveImage(ImageReviewActivity.this, item);
				dialog.dismiss();
			}
		});

		no.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dialog.dismiss();
			}
		});
		dialog.show();
		VdsAgent.showDialog(dialog);
		// The window attributes are applied after show so that the dialog spans the full width and
		// sits at the bottom of the screen. The content view is set last.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		dialog.setContentView(view);
	}
}
