package com.ralsario.imsdk.data.core.upload.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Gzips the bytes of a file sent with gzip on.
 */
public class ImageCompressor {

	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(bytes);
		out.write(data);
		out.close();
		return bytes.toByteArray();
	}
}
