/*
 * Serializable pair of output width and height. TAG is an instance field rather than a static one,
 * so it is serialized along with them.
 */
package org.dortefen.photolib.Control;

import java.io.Serializable;

/**
 * 裁剪输出的宽高；作为Intent extra传给选图页
 */
public class PictureAttribute implements Serializable {
	public final String TAG = "PictureAttribute";

	private int width;
	private int height;

	public PictureAttribute(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
