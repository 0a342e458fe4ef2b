/*
 * A subclass that adds no fields and passes the path constructor through to its parent.
 */
package org.dortefen.photolib.util;

/**
 * 图片库的图片项，与IM上传模块共用同一结构
 */
public class ImageItem extends com.ralsario.imsdk.data.core.upload.bean.ImageItem {

	public ImageItem() {
	}

	public ImageItem(String imagePath) {
		super(imagePath);
	}
}
