/*
 * Keeps every FileUploadTask from its constructor until the task finishes or is cancelled, so that
 * clear() can cancel all running uploads in one call; each method is synchronized on the one
 * shared instance.
 */
package com.ralsario.imsdk.data.core.upload.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads under way; clear() cancels them.
 */
public class UploadManager {
	private static final UploadManager instance = new UploadManager();
	private final List<FileUploader.FileUploadTask> tasks = new ArrayList<FileUploader.FileUploadTask>();

	public static UploadManager getInstance() {
		return instance;
	}

	synchronized void add(FileUploader.FileUploadTask task) {
		tasks.add(task);
	}

	synchronized void remove(FileUploader.FileUploadTask task) {
		tasks.remove(task);
	}

	public synchronized void clear() {
		for (FileUploader.FileUploadTask task : tasks) {
			task.cancel(true);
		}
		// Empties the list right away, so a cancelled task's later remove call has nothing left to
		// take out.
		tasks.clear();
	}
}
