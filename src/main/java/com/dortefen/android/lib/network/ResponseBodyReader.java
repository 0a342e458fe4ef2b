/*
 * Reads an HTTP entity body and unwraps it when the Content-Encoding header asks for it.
 * getContent picks the decoding stream, and readString drains that stream into memory and decodes
 * the bytes with the entity's charset, or UTF-8 when no charset is given.
 */
package com.dortefen.android.lib.network;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * 读取响应体，按Content-Encoding解开gzip/deflate
 */
public class ResponseBodyReader {

	public static InputStream getContent(HttpEntity entity) throws IOException {
		InputStream in = entity.getContent();
		Header encoding = entity.getContentEncoding();
		if (in != null && encoding != null) {
			// The header is lowercased and matched with contains, so a value such as "x-gzip" also
			// selects gzip; gzip is tested before deflate.
			String value = encoding.getValue().toLowerCase();
			if (value.contains("gzip")) {
				try {
					return new GZIPInputStream(in);
				} catch (IOException e) {
					in.close();
					throw e;
				}
			}
			if (value.contains("deflate")) {
				return new InflaterInputStream(in);
			}
		}
		return in;
	}

	public static String readString(HttpEntity entity) throws IOException {
		if (entity == null) {
			return null;
		}
		InputStream in = getContent(entity);
		// The result is null when the entity is null or has no content.
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			String charset = EntityUtils.getContentCharSet(entity);
			return out.toString(charset == null ? "UTF-8" : charset);
		} finally {
			in.close();
		}
	}
}
