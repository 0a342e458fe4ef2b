/*
 * Converts the fixed-size packet header between its fields and the 52-byte wire form.
 * streamToHeader reads a received buffer field by field through BitConverter, and getBytes writes
 * the same fields at the same offsets, so any change to the layout must be made in both methods. A
 * Header built locally starts with MAGIC_NUM and VERSION already set, while a parsed one takes
 * whatever values the buffer holds.
 */
package com.ralsario.platform.msgchannel.socket;

import com.ralsario.platform.msgchannel.util.BitConverter;

/**
 * Fixed 52-byte packet header, big-endian: magicNum, version, cmd, appCode, msgType (int each),
 * uid (long), seq (int), 16 reserved bytes, bodyLength (int).
 */
public class Header {
	/**
	 * 52 = five ints (20) + uid long (8) + seq int (4) + 16 reserved bytes + bodyLength int (4),
	 * which is why bodyLength sits at offset 48.
	 */
	public static final int LENGTH = 52;
	public static final int MAGIC_NUM = 538251543;
	public static final int VERSION = 1;

	/**
	 * These defaults mean that headers built with either constructor carry the protocol's magic
	 * number and version without the caller setting them.
	 */
	private int magicNum = MAGIC_NUM;
	private int version = VERSION;
	private int cmd;
	private int appCode;
	private int msgType;
	private long uid;
	private int seq;
	private int bodyLength;

	public Header() {
	}

	/**
	 * The caller supplies bodyLength, which must equal the length of the body sent after these 52
	 * bytes.
	 */
	public Header(int cmd, int appCode, int msgType, long uid, int seq, int bodyLength) {
		this.cmd = cmd;
		this.appCode = appCode;
		this.msgType = msgType;
		this.uid = uid;
		this.seq = seq;
		this.bodyLength = bodyLength;
	}

	/**
	 * A buffer shorter than 52 bytes throws. Bytes past offset 51 are ignored, so a buffer holding
	 * the header and more can be passed. Offsets 32 to 47 are skipped as reserved.
	 */
	public static Header streamToHeader(byte[] buffer) throws Exception {
		if (buffer == null || buffer.length < LENGTH) {
			throw new Exception("header length error");
		}
		Header header = new Header();
		header.magicNum = BitConverter.byteArrayToInt(buffer, 0);
		header.version = BitConverter.byteArrayToInt(buffer, 4);
		header.cmd = BitConverter.byteArrayToInt(buffer, 8);
		header.appCode = BitConverter.byteArrayToInt(buffer, 12);
		header.msgType = BitConverter.byteArrayToInt(buffer, 16);
		header.uid = BitConverter.byteArrayToLong(buffer, 20);
		header.seq = BitConverter.byteArrayToInt(buffer, 28);
		header.bodyLength = BitConverter.byteArrayToInt(buffer, 48);
		return header;
	}

	/**
	 * The new array starts zeroed, so the reserved bytes 32 to 47 go out as zeros.
	 */
	public byte[] getBytes() {
		byte[] buffer = new byte[LENGTH];
		BitConverter.putInt(buffer, 0, magicNum);
		BitConverter.putInt(buffer, 4, version);
		BitConverter.putInt(buffer, 8, cmd);
		BitConverter.putInt(buffer, 12, appCode);
		BitConverter.putInt(buffer, 16, msgType);
		BitConverter.putLong(buffer, 20, uid);
		BitConverter.putInt(buffer, 28, seq);
		BitConverter.putInt(buffer, 48, bodyLength);
		return buffer;
	}

	public int getMagicNum() {
		return magicNum;
	}

	public int getVersion() {
		return version;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public int getAppCode() {
		return appCode;
	}

	public void setAppCode(int appCode) {
		this.appCode = appCode;
	}

	public int getMsgType() {
		return msgType;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getBodyLength() {
		return bodyLength;
	}

	public void setBodyLength(int bodyLength) {
		this.bodyLength = bodyLength;
	}

	@Override
	public String toString() {
		return "Header [magicNum=" + magicNum + ", version=" + version + ", cmd=" + cmd + ", appCode=" + appCode
				+ ", msgType=" + msgType + ", uid=" + uid + ", seq=" + seq + ", bodyLength=" + bodyLength + "]";
	}
}
