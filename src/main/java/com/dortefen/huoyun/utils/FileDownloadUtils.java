/*
 * Downloads the body of a URI into a file under a directory on external storage or in the app's
 * private files dir, naming it after the URI's last path segment. The body is written to a
 * ".download" file first and renamed to the final name only after a complete 200 response, and
 * isDownloaded, getLocalPath and getLocalFile all use that final name. Every failure is swallowed,
 * so callers learn the outcome only by checking the disk.
 */
package com.dortefen.huoyun.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.dortefen.android.lib.network.HttpClientFactory;
import com.dortefen.android.lib.network.NetworkProxy;
import com.dortefen.android.lib.network.ResponseBodyReader;

public class FileDownloadUtils {

	/**存储目录的类型，内存和外部存储*/
	public enum DiskType {
		External, Internal
	}
	
	/*文件下载路径*/
	File targetDir;
	
	public FileDownloadUtils(Context ctx, DiskType type, String dir) {

		File dataDir = null;
		// Both enum constants have a case, so only a value outside them reaches the default; a
		// null type throws NullPointerException at the switch itself.
		switch (type) {
		case External: {
			dataDir = Environment.getExternalStorageDirectory();
			break;
		}

		case Internal: {
			dataDir = ctx.getFilesDir();
			break;
		}

		default: {
			throw new RuntimeException("the type=" + type + " is not supoort");
		}
		}

		targetDir = new File(dataDir, dir);
		ensureDirectory(targetDir);
	}
	
	/**
	 * 下载指定的Uri的内容到本地磁盘，执行完，调用者就需要到磁盘查询，然后解析文件内容
	 * @param uri		   下载的uri
	 * @param retry        下载是否进行重试
	 */
	public void download(Uri uri, boolean retry) {
		OutputStream fos = null;
		InputStream input = null;
		//下载到本地的文件名
		File localFile = resolveFile(fileNameOf(uri) + ".download");

		
		// A partial file from an earlier attempt is deleted so this write starts empty.
		if (localFile.exists()) {
			localFile.delete();
		}

		try {
			DefaultHttpClient httpClient = HttpClientFactory.createClient();
			HttpGet httpGet = new HttpGet(uri.toString());
			httpGet.setHeader("Accept-Encoding", "gzip,deflate");
			
			httpGet.getParams().setParameter("com.dortefen.has-retry", retry);			
			
			NetworkProxy.applyProxy(httpGet);
			
			HttpResponse res = (HttpResponse) NetworkProxy.executeWithRetry(httpClient, httpGet,
		                    true)[0];

			if (res == null) {
				throw new IOException(
						"Apache HTTPClient encountered an error. "
								+ "No response, try again.");
			}

			final int httpStatusOK = 200;
			int statusCode = res.getStatusLine().getStatusCode();
			// Any status other than 200, including redirects or 206, aborts and returns before the
			// output file is opened, so no partial file is left.
			if (httpStatusOK != statusCode) {
				httpGet.abort();
				return;
			}


			input =ResponseBodyReader.getContent(res.getEntity());
			
			fos = new BufferedOutputStream(new FileOutputStream(localFile));
			byte[] buffer = new byte[1024];
			int len = -1;
			// The loop ends when read returns -1 at end of stream.
			while ((len = input.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			
			fos.flush();
			fos.close();
			// The final name appears only after flush and close, so a half-written body never sits
			// under the name that isDownloaded checks.
			localFile.renameTo(resolveFile(fileNameOf(uri)));
			httpGet.abort();
		} catch (MalformedURLException e) {
			 
		} catch (IOException e) {
		 
		} catch (Exception ex) {
		}finally {
			// On success fos is already closed; closing a FileOutputStream again does nothing.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					//不处理
				}
			}
				
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					 //不处理
				}
			}

		}
	}
	
	/**
	 * 判断指定的uri的数据是否已经下载到本地
	 * @param uri
	 * @return
	 */
	public boolean isDownloaded(Uri uri) {
		return getLocalFile(uri).exists();
	}
	
	/**
	 * 获取缓存到文件中的绝对路径
	 * @param uri
	 * @return
	 */
	public String getLocalPath(Uri uri) {
		return targetDir.toString() + File.separator + fileNameOf(uri);
	}
	
	/**
	 * 获取下载的文件路径
	 * @param uri
	 * @return
	 */
	public File getLocalFile(Uri uri) {
		return new File(targetDir.toString() + File.separator + fileNameOf(uri));
	}

	private File resolveFile(String fileName) {
		return new File(targetDir.toString() + File.separator + fileName);
	}
	
	/**
	 * 获取指定uri中的文件名，支持uri的queryString形式
	 * @param uri
	 * @return
	 */
	private String fileNameOf(Uri uri) {
		String uriString = uri.toString();
		int start = uriString.indexOf("?");
		if (start != -1) {
			uriString = uriString.substring(0, start);
		}

		int index = uriString.lastIndexOf("/");
		if (index > 0 && index < uriString.length() - 1) {
			uriString = uriString.substring(index + 1);
		}

		return Uri.encode(uriString);
	}

	/**
	 * 确认文件目录
	 * @param path
	 */
	private final static void ensureDirectory(File path) {
		if (!path.exists()) {
			path.mkdirs();
		}
	}
}
