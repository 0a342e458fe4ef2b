/*
 * Shows a swipeable full-screen pager of images, in one of two modes. In read-only mode the images
 * come from ReViewBox, tapping closes the screen, and a long press opens a bottom sheet that saves
 * the current image through ImageDownLoader. In edit mode the images come from AlbumHelper, either
 * one album folder or the current selection, and the title checkbox adds or removes the shown
 * image from AlbumHelper's shared selection. The send button returns RESULT_OK. The list and the
 * current position are shared by the adapter, the checkbox, the title counter and the save sheet.
 * The screen finishes when PhotoNotifyCenter posts the review-close event.
 */
package org.dortefen.photolib.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Display;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.dortefen.photolib.Control.PhotoNotifyCenter;
import org.dortefen.photolib.Control.ReViewBox;
import org.dortefen.photolib.R;
import org.dortefen.photolib.download.ImageDownLoader;
import org.dortefen.photolib.salvage.RecyclingPagerAdapter;
import org.dortefen.photolib.util.AlbumHelper;
import org.dortefen.photolib.util.Constant;
import org.dortefen.photolib.util.ImageItem;
import org.dortefen.photolib.util.ImageLoader;
import org.dortefen.photolib.util.PhotoFloder;
import com.dortefen.android.lib.commons.StringUtils;
import org.dortefen.photolib.util.ToastUtil;

public class ImageReviewActivity extends BaseActivity implements View.OnLongClickListener, Observer {
	private String TAG=getClass().getSimpleName();

	/**
	 * Only read in edit mode: true lists a whole album folder, false lists just the images already
	 * selected.
	 */
	private boolean showAll = false;
	private ViewPager gallery01;// 页面
	List<ImageItem> list;

	private Button sendButton;
	private ImageButton btnBack;

	private RelativeLayout title_Layout;
	private RelativeLayout bottomLayout;
	private TextView numView;
	/**
	 * Index of the page on screen. It is set from the extras and then by onPageSelected, and read
	 * by the counter, the checkbox sync and the save sheet.
	 */
	int position = 0;
	boolean editAble=false;
	/**
	 * Index into AlbumHelper's folder list. It is -1 when the extra is absent, and the showAll
	 * branch then treats it as 0.
	 */
	int fposition=0;

	/**
	 * Configures the shared ImageLoader with the screen width and height, and passes the same
	 * failure drawable for both drawable arguments.
	 */
	private void initImageLoader() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		final int twidth = mDisplay.getWidth();
		final int theight = mDisplay.getHeight();
		ImageLoader.getInstance().config(getApplicationContext(), R.drawable.photo_default_picture_fail, R.drawable.photo_default_picture_fail, twidth, theight);
	}

	/**
	 * Runs after setContentView, and sets up the ImageLoader before any pager page asks it for an
	 * image.
	 */
	private void findViews() {
		initImageLoader();
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		title_Layout=(RelativeLayout) findViewById(R.id.headview);
		sendButton = (Button) bottomLayout.findViewById(R.id.ok_button);
		gallery01 = (ViewPager) findViewById(R.id.gallery01);
		gallery01.setOffscreenPageLimit(0);
		sendButton.setOnClickListener(this);
		numView=(TextView) findViewById(R.id.text_num);
	}

	@Override
	protected void findTitleViews(boolean showTitle) {
		btnBack = (ImageButton) findViewById(R.id.btn_title_back);
		btnTitleRight = (Button) findViewById(R.id.btn_title_right);
		btnBack.setOnClickListener(this);
		cbSelect = (CheckBox) findViewById(R.id.cb_select);
		btnTitleRight = (Button) findViewById(R.id.btn_title_right);

		if (btnTitleLeft != null) {
			btnTitleLeft.setOnClickListener(this);
		}
		if (btnTitleRight != null) {
			btnTitleRight.setOnClickListener(this);
		}
		if (cbSelect != null) {
			cbSelect.setOnCheckedChangeListener(this);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == sendButton) {
			setResult(RESULT_OK);
			finish();
		} else if (v.getId() == R.id.photoview) {
			if(!editAble){
				finish();
			}else{
				showOrHintMenu();
			}
		} else if (v.getId() == R.id.btn_title_back) {
			finish();
		}else {
			super.onClick(v);
		}
	}

	private void showOrHintMenu(){
		// Any state other than GONE, including INVISIBLE, becomes GONE.
		title_Layout.setVisibility(title_Layout.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
		bottomLayout.setVisibility(bottomLayout.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
	}


	@Override
	protected void onDestroy() {
		// Unregisters first so no event reaches a closing activity, then releases the loader and
		// cached data.
		PhotoNotifyCenter.getInstance().deleteObserver(this);
		ImageLoader.getInstance().setErrBitmap(null);
		ReViewBox.getInstance().recycle();
		imageDownLoader.recycle();
		// Tells any open ImageSaveDialogActivity to finish along with this screen.
		PhotoNotifyCenter.getInstance().postEvent("lib.wuba.photolib.CLOSEIMAGERSAVEDIALOG");
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PhotoNotifyCenter.getInstance().addObserver(this);
		setContentView(R.layout.photo_layout_camera_gallery);
		findTitleViews(false);
		findViews();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			position = bundle.getInt("position", 0);
			fposition=bundle.getInt("fposition",-1);
			editAble=bundle.getBoolean("editAble",false);
			showAll = bundle.getBoolean("showAll", false);
		}
		// Read-only mode shows ReViewBox's list as is. Edit mode builds a new list from
		// AlbumHelper.
		if(!editAble){
			list = ReViewBox.getInstance().getList();
		}else{
			if(showAll){


                AlbumHelper helper=AlbumHelper.getHelper();
                helper.init(getApplicationContext());
                list=new ArrayList<ImageItem>();
                List<PhotoFloder> all= helper.getImagesBucketList(false);
                PhotoFloder selectFolder=null;
                if(fposition==-1)
                    fposition=0;
                // fposition must be a valid index into the folder list, or get throws.
                selectFolder=all.get(fposition);
                List<ImageItem> selectList = selectFolder.imageList;
                // The "all pictures" folder also shows selected images that are not part of it
                if("所有图片".equals(all.get(fposition).bucketName)){
                    for( ImageItem bitmap : AlbumHelper.getHelper().getSelectBitmap()){
                        if(!selectList.contains(bitmap)){
                            // Selected images from outside the folder come first. For example,
                            // selection {A, X} with folder [A, B] gives [X, A, B].
                            list.add(bitmap);
                        }
                    }
                }
                list.addAll(selectList);

			}else{
				list=new ArrayList<ImageItem>();
				list.addAll(AlbumHelper.getHelper().getSelectBitmap());
			}
		}

		// 显示右边
		showRight(editAble);
		bottomLayout.setVisibility(editAble ? View.VISIBLE : View.GONE);
		// The int addition runs before the string concatenation, so position 2 of 5 items shows
		// "3/5".
		if(list==null||list.size()==0){
			setTitle("0"+"/"+"0");
		}else{
			setTitle(position+1+"/"+list.size());
		}
		// The adapter is also the page listener, so swiping keeps position, the counter and the
		// checkbox in sync.
		MyPagerAdapter myPagerAdapter=new MyPagerAdapter(this, list);
		gallery01.setOnPageChangeListener(myPagerAdapter);
		gallery01.setAdapter(myPagerAdapter);
		gallery01.setCurrentItem(position);
		// Brings the button count and the checkbox in line with the selection for the starting
		// page.
		refreshButton();
		refreshRightCheckBox();

		// Delays the result toast by 500 ms. msgid is the result code that messageHandler turns
		// into text.
		imageDownLoader.setOnImageLoadCallBack(new ImageDownLoader.OnImageLoadCallBack() {
			
			@Override
			public void OnImageLoadCallBack(String imagePath, int msgid) {
				messageHandler.sendEmptyMessageDelayed(msgid, 500);
			}
		});
	}

	class MyPagerAdapter extends RecyclingPagerAdapter implements ViewPager.OnPageChangeListener {
		private List<ImageItem> data;
		private Context mContext;
		private int size;

		MyPagerAdapter(Context context, List<ImageItem> data) {
			this.data = data;
			this.mContext = context;
			// The count is cached here and used only by the title in onPageSelected. Only setData
			// refreshes it.
			size=data==null?0:data.size();
		}

		public void setData(List<ImageItem> data) {
			size=data.size();
			this.data = data;
			this.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// Makes every page count as changed, so notifyDataSetChanged rebuilds all pages.
			return POSITION_NONE;
		}

		@Override
		public View getView(int position, View itemView, ViewGroup container) {
			ViewHolder Holder = null;
			// A new page keeps its holder under the R.id.photoview tag key, and a recycled page
			// reads it back from there.
			if (itemView == null) {
				Holder = new ViewHolder();
				ImageView view = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.photo_item_camera_gallery, container, false);
				Holder.img = view;
				// Long-press saving is offered only in read-only mode.
				if(!editAble)
				Holder.img.setOnLongClickListener(ImageReviewActivity.this);
				Holder.img.setOnClickListener(ImageReviewActivity.this);

				view.setTag(R.id.photoview, Holder);
				itemView = view;

			} else {
				Holder = (ViewHolder) itemView.getTag(R.id.photoview);
			}

			ImageItem item = data.get(position);
			if (item != null) {
				String imagepath = item.getImagePath();
				if (!StringUtils.isEmpty(imagepath)) {
					ImageLoader.getInstance().displayImage("file://" + imagepath, Holder.img);
				} else {
					if (!StringUtils.isEmpty(item.getUrl())) {
						ImageLoader.getInstance().displayImage(item.getUrl(), Holder.img);
					} else if (!StringUtils.isEmpty(item.getMiniurl())) {
						ImageLoader.getInstance().displayImage(item.getMiniurl(), Holder.img);
					}
				}
			}

			return itemView;
		}

		@Override
		public int getCount() {
			return data==null?0:data.size();
		}


		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int selectedPosition) {
			// Writes the activity's position field, not a local copy.
			position = selectedPosition;
			setTitle(position + 1 + "/" + size);
			refreshRightCheckBox();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press, so no click fires after it.
		showDialogBottom();
		return true;
	}

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes: 0 is success, -2 is low storage, -3 is an SD card problem, and any other code
			// falls back to a generic failure message.
			String tint = "图片保存失败";
			if (msg.what == 0) {
				tint = "图片保存成功";
			} else if(msg.what == -2){//存储空间不足
				tint = "存储空间不足,保存图片失败";
			} else if (msg.what == -3) {
				tint = "图片保存失败,请检查SD卡";
			}
			ToastUtil.showcustomAlert(ImageReviewActivity.this, tint, null);
		}
	};

	ImageDownLoader imageDownLoader = new ImageDownLoader();
	final int REQUEST_SAVE = 200;
	boolean isLong=false;
	@Override
	public void update(Observable observable, Object data) {
		// Finishes only on this exact string event, and ignores all other notifications.
		if(data != null && data instanceof String &&"lib.wuba.photolib.CLOSEIMAGERREVIEW".equals(data)){
			finish();
		}

	}

	boolean ignoreChange=false;
	@Override
	public void setTitleRightChecked(boolean check) {
		// Raises the flag while the checkbox is changed in code, so onCheckedChanged skips it and
		// the selection stays as it is.
		ignoreChange=true;
		super.setTitleRightChecked(check);
		ignoreChange=false;
	}

	@Override
	@Instrumented
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VdsAgent.onCheckedChanged(this, buttonView, isChecked);
		if (ignoreChange) return;
		ImageItem item = list.get(position);
		if (isChecked) {
			// At the limit the checkbox is unchecked again. For example, with Constant.num of 9
			// and 9 already selected, a tenth check shows the toast and adds nothing.
			if(getSelectSize()==Constant.num){
				setTitleRightChecked(false);
				showNumToast();
				return;
			}
			// Prevents adding the same item to the selection twice.
			if (!AlbumHelper.getHelper().getSelectBitmap().contains(item)) {
				AlbumHelper.getHelper().addImageItem(item);
			}
		} else {
			AlbumHelper.getHelper().removeImageItem(item);
		}
		refreshButton();
	}

	private void showNumToast(){
		// Swaps the literal "num" in the string resource for the limit.
		ToastUtil.showcustomAlert(this,getString(R.string.photolib_only_choose_num).replace("num",""+Constant.num),null);
	}
	
	private void refreshButton() {
		if (getSelectSize() != 0) {
			sendButton.setEnabled(true);
			// Shows the label with the count, such as "label(3)". With nothing selected the button
			// is disabled and shows the plain label.
			sendButton.setText(getString(R.string.photolib_ablum_submit)+"("+getSelectSize()+")");
		}else{
			sendButton.setEnabled(false);
			sendButton.setText(getString(R.string.photolib_ablum_submit));
		}
	}

	private int getSelectSize(){
		return  AlbumHelper.getHelper().getSelectBitmap().size();
	}

	private void refreshRightCheckBox() {
		// With no images there is no item to sync, and list.get would throw.
		if (list == null || list.size() == 0) return;
		ImageItem item = list.get(position);
		if (AlbumHelper.getHelper().getSelectBitmap().contains(item)) {
			setTitleRightChecked(true);
		} else {
			setTitleRightChecked(false);
		}
	}

	/**
	 * 底部弹出dialog
	 */
	public void showDialogBottom() {
        // Save downloads the image at the current position. The result arrives later through the
        // callback registered in onCreate.
        final Dialog mDialog = new Dialog(this, R.style.photolib_bottom_dialog);
        mDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.photolib_layout_save_pic, null);
        final View save = view.findViewById(R.id.btn_save);
        View cancle = view.findViewById(R.id.btn_cancle);
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
            	VdsAgent.onClick(this, v);
            	ImageItem item = list.get(position);
            	imageDownLoader.download(ImageReviewActivity.this, item);
            	mDialog.dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mDialog.dismiss();
            }
        });
        // mDialog is a non-null Dialog here, so the VdsAgent.showDialog branch is the one that
        // runs.
        if (!(mDialog instanceof Dialog)) {
            mDialog.show();
        } else {
            VdsAgent.showDialog(mDialog);
        }
        // Set after the dialog is shown: full width, content height, anchored to the bottom.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        mDialog.setContentView(view);

	}

	private static class ViewHolder {
		ImageView img;
	}

	/**
	 * Edit mode shows the select checkbox. Read-only mode hides both bars and shows only the
	 * counter.
	 */
	void showRight(boolean canEdit){
		if(canEdit){
			cbSelect.setVisibility(View.VISIBLE);
			numView.setVisibility(View.GONE);
		}else{
			title_Layout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			numView.setVisibility(View.VISIBLE);
			cbSelect.setVisibility(View.GONE);
		}

	}

	@Override
	protected void setTitle(String title) {
		// The counter is written to numView rather than the window title.
		numView.setText(title);
	}
}
