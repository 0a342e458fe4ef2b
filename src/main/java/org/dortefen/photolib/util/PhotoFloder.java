/*
 * A plain data holder for one bucket; imageList starts empty, so callers can add to it at once.
 */
package org.dortefen.photolib.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册中的一个文件夹
 */
public class PhotoFloder {
	public String bucketId;
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
