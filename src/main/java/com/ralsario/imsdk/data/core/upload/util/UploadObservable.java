/*
 * Holds one process-wide Observable, so every upload observer registers on, and hears from, the
 * same instance.
 */
package com.ralsario.imsdk.data.core.upload.util;

import java.util.Observable;

/**
 * Shared observable of upload events.
 */
public class UploadObservable extends Observable {
	private static final UploadObservable instance = new UploadObservable();

	public static UploadObservable getInstance() {
		return instance;
	}
}
