/*
 * Shows a share panel pinned to the bottom of the screen. It parses the intent's "json" extra
 * through ShareUtils, then shows the title and image and fills a grid with the items ShareUtils
 * builds. A tap on an item hands the item and the parsed bean to ShareExecutor. The activity
 * stores itself in ShareHelper.activity when created and clears that reference and the share
 * listener when destroyed. The cancel button, outside touch and back key all close the panel and
 * call ShareReporter.report(1).
 */
package com.ralsario.sharelib;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.sharelib.bean.ShareBean;
import com.ralsario.sharelib.bean.ShareItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShareDialogActivity extends Activity {

	private TextView titleView;
	private GridView gridView;
	private ImageView imageView;

	private ShareBean shareBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareHelper.activity = this;
		setContentView(R.layout.activity_share_dialog);
		// Must run before loadShareData, because loadShareData uses the view fields that this call
		// fills.
		initViews();
		loadShareData();
	}

	@Override
	protected void onDestroy() {
		ShareHelper.setShareListener((ShareListener) null);
		// Clears the static reference only if it still points here, so a newer instance that
		// registered in its own onCreate keeps its entry.
		if (ShareHelper.activity == this) {
			ShareHelper.activity = null;
		}
		super.onDestroy();
	}

	private void loadShareData() {
		String json = getIntent().getStringExtra("json");
		shareBean = ShareUtils.parseShareBean(json);
		// If parsing gives null, nothing is filled and the views keep their layout state.
		if (null != shareBean) {

			String title = shareBean.getTitle();
			String content = shareBean.getContent();

			if (!TextUtils.isEmpty(title)) {
				// Content is added only alongside a non-empty title, so "A" and "B" give "A-B",
				// while content with no title shows nothing.
				if (!TextUtils.isEmpty(content)) {
					title = title + "-" + content;
				}
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
			} else {
				titleView.setVisibility(View.GONE);
			}

			String imgUrl = shareBean.getImgUrl();
			// An empty URL leaves the image view at its layout visibility.
			if (!TextUtils.isEmpty(imgUrl)) {
				imageView.setVisibility(View.VISIBLE);
				Picasso.with(this).load(imgUrl).into(imageView); // 动态加载图片
			}

			ArrayList<ShareItem> shareList = ShareUtils.buildShareItems(ShareDialogActivity.this,shareBean);
			// 设置gridview 外部的最大容量，平台数量不足时，根据平台数量来确定分享窗口的宽度
			int columnNum = getResources().getInteger(R.integer.share_grid_column_num);
			int realPlatformNum = shareList.size();
			// Uses the smaller of the configured column count and the item count, so 5 columns
			// with 3 items gives 3 columns.
			gridView.setNumColumns(realPlatformNum > columnNum ? columnNum : realPlatformNum);
			ShareAdapter shareAdapter = new ShareAdapter(ShareDialogActivity.this, shareList, new OnItemClickListener() {
				@Override
				public void onItemClick(ShareItem item) {
					Log.i("onItemClick","onItemClick");
					ShareExecutor.share(ShareDialogActivity.this, ShareDialogActivity.this.getClass().getSimpleName(), item, shareBean);
				}
			});
			gridView.setAdapter(shareAdapter);
			// Narrows the grid when there are fewer items than columns. For 3 items, width is
			// 50dp*3+66dp = 216dp and height is 120dp*(3/5+1) = 120dp, each converted to pixels by
			// dp2px.
			if (realPlatformNum < columnNum) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.width = ShareUtils.dp2px(this, 50.0F) * realPlatformNum + ShareUtils.dp2px(this, 66.0F);
				layoutParams.height = ShareUtils.dp2px(this, 120.0F)*(realPlatformNum/5 +1);
				gridView.setLayoutParams(layoutParams);
			}
		}
	}

	private void initViews() {
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		titleView = (TextView) findViewById(R.id.tv_title);
		gridView = (GridView) findViewById(R.id.gridView);
		imageView = (ImageView) findViewById(R.id.iamgeView);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Zero animation ids turn off the transition when the panel goes to the background.
		overridePendingTransition(0, 0);
	}

	/**
	 * Closes the panel and reports 1, the same as the back key and outside touch.
	 */
	public void cancelShare(View view) {
		this.finish();
		ShareReporter.report(1);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ShareReporter.report(1);
	}

	public void onTouchOutSide(View view) {
		this.finish();
		ShareReporter.report(1);
	}
}
