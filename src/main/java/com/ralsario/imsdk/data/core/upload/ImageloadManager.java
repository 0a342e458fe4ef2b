/*
 * Uploads images and voice recordings to a file-upload endpoint as multipart POST requests and
 * reports the outcome through callbacks. A single shared manager registers itself as an Observer
 * on UploadObservable when built and unregisters in recycle. toUploadImage and toUploadVoiceFile
 * each build a "path" form field and one "file" part, then run an upVoiceLoadTask. Its
 * doInBackground writes the multipart body, reading each file fully into memory through
 * toByteArray and passing it through ImageCompressor when gzip is set. Its onPostExecute hands the
 * raw response text, or null on failure, to the UploadCallback, which parses the JSON "code" and
 * "url". UploadResult, UploadData and ImageInfo parse a nested response shape using lenient opt
 * lookups, so missing keys become defaults.
 */
package com.ralsario.imsdk.data.core.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralsario.imsdk.data.core.upload.bean.ImageItem;
import com.ralsario.imsdk.data.core.upload.bean.UploadEvent;
import com.ralsario.imsdk.data.core.upload.util.FileUploader.FileUploadTask;
import com.ralsario.imsdk.data.core.upload.util.FileUploader.UploadCallback;
import com.ralsario.imsdk.data.core.upload.util.ImageCompressor;
import com.ralsario.imsdk.data.core.upload.util.UploadLogger;
import com.ralsario.imsdk.data.core.upload.util.UploadManager;
import com.ralsario.imsdk.data.core.upload.util.UploadObservable;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WeexDebugUtil;

public class ImageloadManager implements Observer {

	Context context;

	/**
	 * The single shared instance; recycle sets it back to null, so the next getInstance builds a
	 * new manager and registers it as an observer again.
	 */
	private static ImageloadManager instance = null;

	/**
	 * Chosen once, at class load: in an offline environment the host comes from WeexDebugUtil,
	 * otherwise a fixed endpoint is used, and both end in "v2/file-upload/".
	 */
	private static final String FILE_UPLOAD_URL = WeexDebugUtil.isOfflineEnv()
			? WeexDebugUtil.getHostByName("文件上传地址") + "v2/file-upload/" : "https://fileupload.example/v2/file-upload/";

	private ImageloadManager(Context context) {
		this.context = context;
		UploadObservable.getInstance().addObserver(this);
	}

	/**
	 * Only the first call, or the first after recycle, constructs and registers; later calls just
	 * replace the stored Context with the caller's.
	 */
	public static ImageloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageloadManager(context);
		} else {
			instance.setContext(context);
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Drops the Context and the static instance, clears UploadManager and stops observing, so this
	 * object receives no further UploadObservable events.
	 */
	public void recycle() {
		context = null;
		instance = null;
		UploadManager.getInstance().clear();
		UploadObservable.getInstance().deleteObserver(this);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/************************************************************************
	 * 
	 * 图片上传相关方法
	 * 
	 ***********************************************************************/

	/**
	 * 当图片上传完成后执行的方法
	 * 
	 */
	public interface OnImageUploadCallback {
		/**
		 * Called with code 0 and the item's url fields filled on success, or with -1 and an error
		 * text on any failure.
		 */
		void onImageUploadCallback(ImageItem item, int code, String msg);
	}

	public interface OnVoiceUploadCallback {
		/**
		 * On a parsed response code is the server's code and msg is the returned url; otherwise
		 * code is -1 and msg is error text.
		 */
		void OnVoiceUploadCallback(int code, String msg);
	}

	/**
	 * 上传图片到服务器,
	 * 
	 * @param item
	 *            图片
	 * @param uploadCallback
	 *            上传完成后执行的方法
	 */
	public void toUploadImage(final ImageItem item, final OnImageUploadCallback uploadCallback) {
		// A null item returns at once and the callback is never invoked.
		if (item != null) {
			try {
				Map<String, Object> params = new HashMap<String, Object>();
				// Sent as a plain form field ahead of the file part, selecting the server-side
				// image folder.
				params.put("path", "/im/imsdk/images");

				LinkedHashMap<String, File> files = new LinkedHashMap<String, File>();
				files.put("file", new File(item.getImagePath()));
				// Headers are null, isImage is true, gzip is false so the file bytes are sent
				// without ImageCompressor, and the part keeps the name "file".
				upVoiceLoadTask uploadTask = new upVoiceLoadTask(FILE_UPLOAD_URL, null, params, files, true, false,
						new UploadCallback() {

							@Override
							public void onUploadCallBack(String result) {
								try {
									// Null means doInBackground caught an exception; a non-200
									// response still arrives here as its error-body text.
									if (result == null) {
										if (uploadCallback != null) {
											uploadCallback.onImageUploadCallback(item, -1, "文件上传错误");
										}
										return;
									}

									JSONObject o = new JSONObject(result);

									// getInt throws JSONException when "code" is missing, which
									// lands in the failure branch below.
									int code = o.getInt("code");
									if (code != 0) {
										if (uploadCallback != null) {
											uploadCallback.onImageUploadCallback(item, -1, "文件上传错误");
										}
										return;
									}

									String url = o.getString("url");
									// The same url fills both the full and mini fields; no
									// separate thumbnail url is read.
									item.setUrl(url);
									item.setMiniurl(url);
									if (uploadCallback != null) {
										uploadCallback.onImageUploadCallback(item, code, "success");
									}
								} catch (IllegalStateException e) {
									if (uploadCallback != null) {
										uploadCallback.onImageUploadCallback(item, -1, "文件上传错误");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									if (uploadCallback != null) {
										uploadCallback.onImageUploadCallback(item, -1, "文件上传错误");
									}
								}
							}
						}, -1);
				// The Integer argument reaches doInBackground, which does not read it.
				uploadTask.execute(new Integer(0));
			} catch (Exception e) {
				if (uploadCallback != null) {
					uploadCallback.onImageUploadCallback(item, -1, "文件上传错误");
				}
			}
		}
	}

	/**
	 * 上传语音到服务器,
	 * 
	 * @param filePath
	 *            语音路径
	 * @param uploadCallback
	 *            上传完成后执行的方法
	 */
	public void toUploadVoiceFile(String filePath, final OnVoiceUploadCallback uploadCallback) {
		// Null or empty paths return silently with no callback.
		if (filePath == null || "".equals(filePath)) {
			return;
		}
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("path", "/im/imsdk/voice");
			LinkedHashMap<String, File> files = new LinkedHashMap<String, File>();
			files.put("file", new File(filePath));
			upVoiceLoadTask uploadTask = new upVoiceLoadTask(FILE_UPLOAD_URL, null, params, files, true, false, new UploadCallback() {

				@Override
				public void onUploadCallBack(String result) {
					try {
						if (result == null) {
							if (uploadCallback != null) {
								uploadCallback.OnVoiceUploadCallback(-1, "文件上传错误");
							}
							return;
						}

						JSONObject o = new JSONObject(result);

						// Unlike the image path, a non-zero code is passed through; but getString
						// throws when "url" is absent, so an error response without a url reports
						// -1 instead.
						int code = o.getInt("code");
						String url = o.getString("url");
						if (uploadCallback != null) {
							uploadCallback.OnVoiceUploadCallback(code, url);
						}
					} catch (IllegalStateException e) {
						if (uploadCallback != null) {
							uploadCallback.OnVoiceUploadCallback(-1, "文件上传错误");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (uploadCallback != null) {
							uploadCallback.OnVoiceUploadCallback(-1, "文件上传错误");
						}
					}
				}
			}, -1);
			uploadTask.execute(new Integer(0));
		} catch (Exception e) {
			// Setup failures here are only logged; the voice callback is not invoked.
			Log.e("上传文件转换错误:", e.toString());
		}

	}

	// 图片压缩
	private static ByteArrayInputStream compressImage(File file, final int maxKB, boolean gzip) throws IOException {
		ByteArrayInputStream inputStream;
		if (gzip) {
			byte[] bytes = ImageCompressor.compress(toByteArray(file.getAbsolutePath()));
			inputStream = new ByteArrayInputStream(bytes);
		} else {
			inputStream = new ByteArrayInputStream(toByteArray(file.getAbsolutePath()));
		}
		return inputStream;
	}

	public static class upVoiceLoadTask extends FileUploadTask {

		/**
		 * Copies of the constructor arguments, also passed to the superclass; doInBackground reads
		 * these copies.
		 */
		private Map headers;
		private String actionUrl;
		private Map<String, Object> params;
		private Map<String, File> files;
		private boolean isImage;
		private UploadCallback onUploadCallBack;
		private boolean gzip;
		private int maxKB;

		/**
		 * 文件上传
		 * 
		 * @param actionUrl
		 *            提交路径
		 * @param headers
		 *            请求头
		 * @param params
		 *            请求参数
		 * @param files
		 *            上传文件
		 * @param onUploadCallBack
		 *            回调函数
		 */
		public upVoiceLoadTask(String actionUrl, Map headers, Map<String, Object> params, Map<String, File> files,
				boolean isImage, boolean gzip, UploadCallback onUploadCallBack, int maxKB) {

			super(actionUrl, headers, params, files, isImage, gzip, onUploadCallBack, maxKB);

			this.headers = headers;
			this.actionUrl = actionUrl;
			this.params = params;
			this.files = files;
			this.isImage = isImage;
			this.onUploadCallBack = onUploadCallBack;
			this.gzip = gzip;
			this.maxKB = maxKB;
		}

		@Override
		protected String doInBackground(Integer... params) {
			HttpURLConnection conn = null;
			String result = null;
			try {
				// A fresh random UUID per request serves as the part separator, making a collision
				// with file bytes very unlikely.
				String BOUNDARY = UUID.randomUUID().toString();
				URL uri = new URL(actionUrl);
				conn = (HttpURLConnection) uri.openConnection();
				// 设置headers
				if (headers != null) {
					// Each header key and value is turned into a string with toString; a null
					// value throws and the task returns null.
					for (Object keyObj : headers.keySet()) {
						String value = headers.get(keyObj).toString();
						conn.setRequestProperty(keyObj.toString(), value);
					}
				}
				// 10 * 1000000 is 10,000,000 milliseconds, roughly 2.8 hours, before a stalled
				// read times out.
				conn.setReadTimeout(10 * 1000000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("connection", "keep-alive");
				conn.setRequestProperty("Charsert", "UTF-8");
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

				String CRLF = "\r\n"; // 换行
				String charset = "UTF-8";

				// Each parameter becomes one text part; for "path" that is "--" plus boundary, a
				// Content-Disposition line naming "path", two text headers, a blank line, the
				// value and CRLF.
				StringBuilder sb = new StringBuilder();
				if (this.params != null) {
					// 组织文本信息
					for (Map.Entry<String, Object> entry : this.params.entrySet()) {
						sb.append("--");
						sb.append(BOUNDARY);
						sb.append("\r\n");
						sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
						sb.append("Content-Type: text/plain; charset=" + charset + "\r\n");
						sb.append("Content-Transfer-Encoding: 8bit" + "\r\n");
						sb.append("\r\n");
						sb.append(entry.getValue());
						sb.append("\r\n");
					}
				}

				// 写入数据
				DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
				// getBytes without arguments encodes with the platform default charset, and the
				// text parts must precede the file parts.
				outStream.write(sb.toString().getBytes());
				// 写入文件数据
				if (this.files != null)
					for (Map.Entry<String, File> file : this.files.entrySet()) {
						StringBuilder sbFile = new StringBuilder();
						sbFile.append("--");
						sbFile.append(BOUNDARY);
						sbFile.append("\r\n");
						// With gzip the part is renamed "images"; otherwise the map key, here
						// "file", is used, while filename is always the file's own name.
						sbFile.append("Content-Disposition: form-data; name=\"" + (gzip ? "images" : file.getKey()) + "\"" + "; filename=\""
								+ file.getValue().getName() + "\"" + CRLF);
						if (gzip)
							sbFile.append("Content-Type: application/x-www-form-urlencoded; charset=" + charset + CRLF);
						else
							sbFile.append("Content-Type: application/octet-stream; charset=" + charset + CRLF);

						sbFile.append(CRLF);
						// 写入头部信息
						outStream.write(sbFile.toString().getBytes());
						// 写入文件
						ByteArrayInputStream in = compressImage(file.getValue(), maxKB, gzip);
						UploadLogger.info("UploadControl", "size=" + in.available());
						byte[] buffer = new byte[1024];
						int len;
						while ((len = in.read(buffer)) != -1) {
							outStream.write(buffer, 0, len);
						}
						in.close();

						// The trailing CRLF ends this part before the next boundary line.
						outStream.write(CRLF.getBytes());
					}

				// 写入结尾
				outStream.write(("--" + BOUNDARY + "--" + CRLF).getBytes());
				outStream.flush();

				// 请求返回结果
				int statusCode = conn.getResponseCode();
				StringBuffer sb1 = null;
				InputStream inputStream;
				// A 200 body is decoded as UTF-8 characters; any other status reads the error
				// stream byte by byte and casts each to char, so non-ASCII bytes there are not
				// decoded as UTF-8.
				if (statusCode == HttpURLConnection.HTTP_OK) {
					Log.e("UploadControl", "toUploadPic request success");
					inputStream = conn.getInputStream();
					sb1 = new StringBuffer();
					int ss;
					InputStreamReader reader = new InputStreamReader(inputStream, charset);
					while ((ss = reader.read()) != -1) {
						sb1.append((char) ss);
					}
					result = sb1.toString();
				} else {
					StringBuffer sb12 = null;
					// getErrorStream may return null, in which case the read throws and the
					// generic catch returns null.
					inputStream = conn.getErrorStream();
					sb12 = new StringBuffer();
					int ss;
					while ((ss = inputStream.read()) != -1) {
						sb12.append((char) ss);
					}
					String errStr = sb12.toString();
					result = errStr;
					UploadLogger.error("UploadControl", "err" + statusCode + ":" + errStr);
				}
				result = "" + result;
				UploadLogger.info("photolib", "uploadresult:" + result);
				outStream.close();
			} catch (IOException e) {
				UploadLogger.info("photolib", "uploadresult:" + "err=IOException" + e.getMessage());
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				UploadLogger.info("photolib", "uploadresult:" + "err=Exception" + e.getMessage());
				e.printStackTrace();
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// If the callback throws, the exception is logged and the callback is not called
			// again.
			try {
				// The result string, or null, is forwarded unchanged to the upload callback.
				if (onUploadCallBack != null)
					onUploadCallBack.onUploadCallBack(result);
			} catch (Exception e) {
				Log.e("UploadControl", "upload callback error", e);
			}
		}
	}

	/**
	 * 将图片转换成字节
	 */
	public static byte[] toByteArray(String uri) throws IOException {
		FileChannel channel = null;
		try {
			channel = new RandomAccessFile(uri, "r").getChannel();

			MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size()).load();

			System.out.println(buffer.isLoaded());
			byte[] byteArray = new byte[(int) channel.size()];
			if (buffer.remaining() > 0) {
				buffer.get(byteArray, 0, buffer.remaining());
			}

			return byteArray;
		} catch (IOException e) {
			e.printStackTrace();
			// Printed and rethrown, so inside doInBackground the failure becomes a null result.
			throw e;
		} finally {
			try {
				if (channel != null) {
					channel.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/************************************************************************
	 * 
	 * 图片上传相关方法 End
	 * 
	 ***********************************************************************/

	@Override
	public void update(Observable arg0, Object arg1) {
		if (arg1 instanceof UploadEvent) {
		}
	}

	/**
	 * Holds a response with a numeric code, a message and an optional data block.
	 */
	static class UploadResult {
		private int code;

		private String codeMsg;

		private UploadData data;

		public int getCode() {
			return code;
		}

		public String getCodeMsg() {
			return codeMsg;
		}

		public UploadData getData() {
			return data;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public void setCodeMsg(String codeMsg) {
			this.codeMsg = codeMsg;
		}

		public void setData(UploadData data) {
			this.data = data;
		}

		/**
		 * A null or empty string returns null without parsing; malformed JSON is printed and also
		 * yields null.
		 */
		public static UploadResult parserFromJson(String uploadResult) {
			UploadResult result = null;

			if (!TextUtils.isEmpty(uploadResult)) {
				try {
					JSONObject o = new JSONObject(uploadResult);
					result = parserFromJson(o);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		public static UploadResult parserFromJson(JSONObject resultObject) {
			UploadResult result = null;

			if (resultObject != null) {
				result = new UploadResult();
				// optInt gives 0 and optString gives "" when a key is missing, so an absent code
				// reads the same as code 0.
				result.setCode(resultObject.optInt("code"));
				result.setCodeMsg(resultObject.optString("codeMsg"));

				// When "data" is present but not an object, optJSONObject returns null and
				// UploadData.parserFromJson returns null too.
				if (resultObject.has("data")) {
					UploadData data = UploadData.parserFromJson(resultObject.optJSONObject("data"));
					result.setData(data);
				}
			}

			return result;
		}
	}

	static class UploadData {
		private ImageInfo[] imginfo;

		public ImageInfo[] getImginfo() {
			return imginfo;
		}

		public void setImginfo(ImageInfo[] imginfo) {
			this.imginfo = imginfo;
		}

		/**
		 * Returns null for a null object; when "imginfo" is an array, each entry is parsed in
		 * order, and non-object entries leave null slots so the length matches the JSON array,
		 * e.g. three entries give a length-3 array.
		 */
		public static UploadData parserFromJson(JSONObject object) {
			UploadData data = null;
			if (object != null) {
				data = new UploadData();

				if (object.has("imginfo")) {
					JSONArray array = object.optJSONArray("imginfo");

					if (array != null) {
						ImageInfo[] imageInfos = new ImageInfo[array.length()];

						for (int i = 0; i < array.length(); i++) {
							ImageInfo info = ImageInfo.parserFromJson(array.optJSONObject(i));
							imageInfos[i] = info;
						}
						data.setImginfo(imageInfos);
					}
				}

			}
			return data;
		}
	}

	static class ImageInfo {
		private String img;
		private String miniimg;

		public String getImg() {
			return img;
		}

		public String getMiniimg() {
			return miniimg;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setMiniimg(String miniimg) {
			this.miniimg = miniimg;
		}

		/**
		 * A null object yields null; missing "img" or "miniimg" keys become empty strings.
		 */
		public static ImageInfo parserFromJson(JSONObject object) {
			ImageInfo info = null;

			if (object != null) {
				info = new ImageInfo();
				info.setImg(object.optString("img"));
				info.setMiniimg(object.optString("miniimg"));
			}

			return info;
		}
	}
}
