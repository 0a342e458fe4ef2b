/*
 * Encodes the request a client sends to the server: text content in field 1, handled by
 * ContentMessage, plus a timestamp in field 2.
 */
package com.ralsario.imsdk.data.core.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Message a client sends to the server itself.
 */
public final class C2S {

	public static final class C2SReq extends ContentMessage {
		private long timestamp;

		public long getTimestamp() {
			return timestamp;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static C2SReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return parse(new C2SReq(), data);
		}

		@Override
		void writeFields(CodedOutputStream out) throws IOException {
			// Content goes first through the parent, then the timestamp.
			super.writeFields(out);
			out.writeInt64(2, timestamp);
		}

		@Override
		boolean readField(CodedInputStream in, int fieldNumber) throws IOException {
			// Field 2 is handled here; any other number goes to the parent, which knows only field
			// 1.
			if (fieldNumber == 2) {
				timestamp = in.readInt64();
				return true;
			}
			return super.readField(in, fieldNumber);
		}

		public static final class Builder extends ContentMessage.Builder<C2SReq> {
			Builder() {
				super(new C2SReq());
			}

			/**
			 * Overridden only to return this Builder type, so setTimestamp can be chained after
			 * setContent.
			 */
			@Override
			public Builder setContent(String content) {
				super.setContent(content);
				return this;
			}

			public Builder setTimestamp(long timestamp) {
				message.timestamp = timestamp;
				return this;
			}
		}
	}
}
