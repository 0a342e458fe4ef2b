/*
 * Carries a public list of image items with an EVENT tag: DELETE, ADD, REPLACE or CANCEL.
 */
package org.dortefen.photolib.Control;

import java.util.List;

import org.dortefen.photolib.util.ImageItem;

public class ImageLoaderResult {
	
	public List<ImageItem> imageItem;
	
	public EVENT event;
	
	public static enum EVENT{
		DELETE, ADD, REPLACE, CANCEL
	}
}
