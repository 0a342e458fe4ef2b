/*
 * A process-wide singleton that queries the media store for images, newest modified first, and
 * groups them by bucket. A leading entry holds every image, and the grouped result is cached until
 * a refresh is requested. It also keeps the shared selection list that pages add to and remove
 * from. init must be called before the first query, because the query uses the stored context.
 */
package org.dortefen.photolib.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册数据：按文件夹列出系统图库中的图片，并保存当前的已选图片
 */
public class AlbumHelper {
	public static final String ALL_PHOTOS = "所有图片";

	private static final AlbumHelper helper = new AlbumHelper();

	private Context context;
	private final List<ImageItem> selectBitmap = new ArrayList<ImageItem>();
	private List<PhotoFloder> bucketList;

	public static AlbumHelper getHelper() {
		return helper;
	}

	public void init(Context context) {
		// Keeps the application context from the first call; later calls change nothing.
		if (this.context == null) {
			this.context = context.getApplicationContext();
		}
	}

	/**
	 * 第一个文件夹为"所有图片"；refresh为false时沿用上次的结果
	 */
	public synchronized List<PhotoFloder> getImagesBucketList(boolean refresh) {
		if (bucketList != null && !refresh) {
			return bucketList;
		}
		PhotoFloder all = new PhotoFloder();
		all.bucketName = ALL_PHOTOS;
		// Insertion-ordered, so buckets appear in the order their newest image is met in the
		// date-sorted cursor.
		Map<String, PhotoFloder> buckets = new LinkedHashMap<String, PhotoFloder>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				String bucketId = cursor.getString(2);
				// Buckets are matched by id, not by display name, so two folders with the same
				// name stay separate.
				PhotoFloder floder = buckets.get(bucketId);
				if (floder == null) {
					floder = new PhotoFloder();
					floder.bucketId = bucketId;
					floder.bucketName = cursor.getString(3);
					buckets.put(bucketId, floder);
				}
				floder.imageList.add(item);
				// The same ImageItem instance sits in its bucket and in the all-images entry.
				all.imageList.add(item);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		bucketList = new ArrayList<PhotoFloder>();
		bucketList.add(all);
		bucketList.addAll(buckets.values());
		return bucketList;
	}

	public List<ImageItem> getSelectBitmap() {
		return selectBitmap;
	}

	public void addImageItem(ImageItem item) {
		// Duplicates are judged by ImageItem.equals; a null item is ignored.
		if (item != null && !selectBitmap.contains(item)) {
			selectBitmap.add(item);
		}
	}

	public void removeImageItem(ImageItem item) {
		selectBitmap.remove(item);
	}

	public void clearSelectBitmap() {
		selectBitmap.clear();
	}
}
