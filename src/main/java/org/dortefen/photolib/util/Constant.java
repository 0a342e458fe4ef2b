package org.dortefen.photolib.util;

/**
 * Holds the selection limit as a mutable static field, so callers can change it at runtime.
 */
public class Constant {
	/** 最多可选图片数 */
	public static int num = 9;
}
