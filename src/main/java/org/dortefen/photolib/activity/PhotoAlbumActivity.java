/*
 * Lists the images of the first bucket AlbumHelper returns, marks the ones in AlbumHelper's shared
 * selection, and toggles items on tap within the global limit Constant.num. The finish button ends
 * the screen, and so does the first pick when the limit is 1. The result is RESULT_OK when the
 * selection is non-empty and RESULT_CANCELED otherwise. The selection lives in AlbumHelper, not in
 * this activity, so earlier picks stay selected until a tap or clearCache removes them.
 */
package org.dortefen.photolib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.dortefen.photolib.R;
import org.dortefen.photolib.util.AlbumHelper;
import org.dortefen.photolib.util.Constant;
import org.dortefen.photolib.util.ImageItem;
import org.dortefen.photolib.util.ImageLoader;
import org.dortefen.photolib.util.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * 相册：列出图库中的全部图片，点选后写入AlbumHelper的已选列表，完成时返回RESULT_OK
 */
public class PhotoAlbumActivity extends Activity {

	private List<ImageItem> images;
	private AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_layout_camera_album);
		if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().config(this);
		}
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// Only the first bucket's images are shown, which relies on AlbumHelper returning at least
		// one bucket.
		images = helper.getImagesBucketList(true).get(0).imageList;

		LinearLayout head = (LinearLayout) findViewById(R.id.headview);
		TextView finish = new TextView(this);
		finish.setText(R.string.photolib_finish);
		finish.setPadding(30, 30, 30, 30);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		head.addView(finish);

		ListView list = (ListView) findViewById(R.id.filelist);
		adapter = new AlbumAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(images.get(position));
			}
		});
		// An empty album still opens the screen and shows a toast in place of any items.
		if (images.isEmpty()) {
			ToastUtil.showcustomAlert(this, getString(R.string.photolib_no_photo), null);
		}
	}

	private void toggle(ImageItem item) {
		List<ImageItem> selected = AlbumHelper.getHelper().getSelectBitmap();
		// Three cases: a selected item is removed; at the limit a toast shows the limit in place
		// of the "num" placeholder and nothing changes; otherwise the item is added. For example,
		// with a limit of 9 and 9 already selected, a tenth tap only shows the toast.
		if (selected.contains(item)) {
			AlbumHelper.getHelper().removeImageItem(item);
		} else if (selected.size() >= Constant.num) {
			ToastUtil.showcustomAlert(this, getString(R.string.photolib_only_choose_num).replace("num", "" + Constant.num), null);
			return;
		} else {
			AlbumHelper.getHelper().addImageItem(item);
			// With a limit of 1 the first pick closes the screen at once with RESULT_OK.
			if (Constant.num == 1) {
				done();
				return;
			}
		}
		// Redraws so the selection marks match AlbumHelper; the early returns skip this because
		// nothing changed or the screen is closing.
		adapter.notifyDataSetChanged();
	}

	private void done() {
		// An empty selection is reported as a cancel, so a caller sees RESULT_OK only with at
		// least one image chosen.
		setResult(AlbumHelper.getHelper().getSelectBitmap().isEmpty() ? RESULT_CANCELED : RESULT_OK);
		finish();
	}

	private class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public ImageItem getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: LayoutInflater.from(PhotoAlbumActivity.this).inflate(R.layout.photo_item_camera_album, parent, false);
			ImageItem item = getItem(position);
			ImageLoader.getInstance().displayImage("file://" + item.imagePath, (ImageView) view.findViewById(R.id.file_image));
			((TextView) view.findViewById(R.id.name)).setText(new File(item.imagePath).getName());
			// Set on every bind because convertView reuse would otherwise keep another row's mark;
			// INVISIBLE keeps the row layout unchanged.
			view.findViewById(R.id.iv_select).setVisibility(
					AlbumHelper.getHelper().getSelectBitmap().contains(item) ? View.VISIBLE : View.INVISIBLE);
			return view;
		}
	}
}
