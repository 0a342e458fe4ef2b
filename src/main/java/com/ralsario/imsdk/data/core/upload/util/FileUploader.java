package com.ralsario.imsdk.data.core.upload.util;

import android.os.AsyncTask;

import java.io.File;
import java.util.Map;

/**
 * Multipart file upload: the task (its subclass does the request in doInBackground) and the
 * callback with the server's answer.
 */
public class FileUploader {

	public interface UploadCallback {
		void onUploadCallBack(String result);
	}

	public abstract static class FileUploadTask extends AsyncTask<Integer, Void, String> {

		public FileUploadTask(String actionUrl, Map headers, Map<String, Object> params, Map<String, File> files,
				boolean isImage, boolean gzip, UploadCallback callback, int maxKB) {
			UploadManager.getInstance().add(this);
		}

		@Override
		protected void onCancelled() {
			UploadManager.getInstance().remove(this);
		}

		@Override
		protected void onPostExecute(String result) {
			UploadManager.getInstance().remove(this);
		}
	}
}
