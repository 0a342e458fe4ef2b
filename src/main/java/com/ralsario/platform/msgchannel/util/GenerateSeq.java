package com.ralsario.platform.msgchannel.util;

/**
 * Packet sequence numbers; a response carries the seq of its request.
 */
public class GenerateSeq {
	private static int seq = 0;

	public static synchronized int getSeq() {
		if (seq == Integer.MAX_VALUE) {
			seq = 0;
		}
		return ++seq;
	}
}
