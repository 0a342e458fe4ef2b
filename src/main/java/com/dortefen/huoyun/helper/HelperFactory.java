/*
 * Builds a helper by simple class name from this package by reflectively calling that class's
 * static no-argument newInstance method.
 */
package com.dortefen.huoyun.helper;

import java.lang.reflect.Method;

public class HelperFactory {

	private final static String packageName = "com.dortefen.huoyun.helper.";
	
	/**
	 * Returns null if the class, the method or the cast fails; the exception is only printed.
	 */
	public static synchronized BaseHelper createHelper(String helperName) {
		BaseHelper baseHelper = null;
		try {
			Class<?> clazz;
			clazz = Class.forName(packageName + helperName);
			Method _new = clazz.getMethod("newInstance");
			baseHelper = (BaseHelper) _new.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseHelper;
	}
}
