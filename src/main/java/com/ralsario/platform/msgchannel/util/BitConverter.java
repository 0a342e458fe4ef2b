/*
 * Reads and writes big-endian ints and longs at a given offset in a byte array, in the byte order
 * the packet header uses. The caller must leave 4 bytes (int) or 8 bytes (long) from offset.
 * Otherwise Java's array bounds check throws.
 */
package com.ralsario.platform.msgchannel.util;

/**
 * Big-endian conversion between numbers and bytes of the packet header.
 */
public class BitConverter {

	public static int byteArrayToInt(byte[] b, int offset) {
		// Each byte is masked with 0xff so that a negative byte adds 128..255 rather than
		// sign-extending, e.g. 0x80 contributes 128.
		return ((b[offset] & 0xff) << 24) | ((b[offset + 1] & 0xff) << 16) | ((b[offset + 2] & 0xff) << 8)
				| (b[offset + 3] & 0xff);
	}

	public static long byteArrayToLong(byte[] b, int offset) {
		// The low word is masked with 0xffffffffL so its sign bit does not spread into the high
		// word.
		return ((long) byteArrayToInt(b, offset) << 32) | (byteArrayToInt(b, offset + 4) & 0xffffffffL);
	}

	public static void putInt(byte[] b, int offset, int value) {
		b[offset] = (byte) (value >>> 24);
		b[offset + 1] = (byte) (value >>> 16);
		b[offset + 2] = (byte) (value >>> 8);
		b[offset + 3] = (byte) value;
	}

	public static void putLong(byte[] b, int offset, long value) {
		putInt(b, offset, (int) (value >>> 32));
		putInt(b, offset + 4, (int) value);
	}
}
