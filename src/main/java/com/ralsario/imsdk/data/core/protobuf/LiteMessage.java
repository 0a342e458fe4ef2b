package com.ralsario.imsdk.data.core.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protobuf wire encoding of the channel's small messages (BaseMessage, C2C, C2S, S2C, KickOut,
 * ProtocolLogin): each message writes its fields and reads them back by field number.
 */
public abstract class LiteMessage {

	abstract void writeFields(CodedOutputStream out) throws IOException;

	/** Returns false for a field number the message does not know. */
	abstract boolean readField(CodedInputStream in, int fieldNumber) throws IOException;

	public byte[] toByteArray() {
		try {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			CodedOutputStream out = CodedOutputStream.newInstance(bytes);
			writeFields(out);
			out.flush();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public ByteString toByteString() {
		return ByteString.copyFrom(toByteArray());
	}

	static <T extends LiteMessage> T parse(T message, ByteString data) throws InvalidProtocolBufferException {
		if (data == null) {
			throw new InvalidProtocolBufferException("no data");
		}
		try {
			CodedInputStream in = data.newCodedInput();
			int tag;
			while ((tag = in.readTag()) != 0) {
				if (!message.readField(in, tag >>> 3)) {
					in.skipField(tag);
				}
			}
			return message;
		} catch (InvalidProtocolBufferException e) {
			throw e;
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(e.getMessage());
		}
	}

	static void writeString(CodedOutputStream out, int field, String value) throws IOException {
		if (value != null) {
			out.writeString(field, value);
		}
	}
}
