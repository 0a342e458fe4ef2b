/*
 * Serializable record of one media item: local image and thumbnail paths, an id, remote url and
 * miniurl strings, and a selection flag. The decoded Bitmap and the File are both built lazily
 * from imagePath on first request and then cached. The Bitmap is transient, so it is dropped when
 * the item is serialized and is reloaded on the next getBitmap call.
 */
package com.ralsario.imsdk.data.core.upload.bean;

import android.graphics.Bitmap;

import com.ralsario.imsdk.data.core.upload.util.BitmapLoader;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * 媒体文件Bean
 *
 */
@SuppressWarnings("serial")
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	/**
	 * Transient, so it is left out of serialization and comes back null after deserialization
	 * until getBitmap decodes it again.
	 */
	private transient Bitmap bitmap;
	File file;
	private String url;
	private String miniurl;
	public boolean isSelected = false;
	
	public ImageItem() {
		
	}
	
	public ImageItem(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * Decodes imagePath through BitmapLoader on the first call only. If loading throws
	 * IOException, the trace is printed and null is returned. The field stays null, so the next
	 * call tries again.
	 */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			try {
				bitmap = BitmapLoader.load(imagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	public File getFile() {
		// A null or empty path gives null rather than a File for an empty name.
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}
		
		// Built once, so a later setImagePath does not replace a File already cached here.
		if (file == null) {
			file = new File(imagePath);
		}
		return file;
	}

    public String getImageId() {
        return imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMiniurl() {
        return miniurl;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMiniurl(String miniurl) {
        this.miniurl = miniurl;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ImageItem{" +
                "imageId='" + imageId + '\'' +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", bitmap=" + bitmap +
                ", url='" + url + '\'' +
                ", miniurl='" + miniurl + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
