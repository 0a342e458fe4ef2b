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

	public static final class C2SReq extends LiteMessage {
		private String content;
		private long timestamp;

		public String getContent() {
			return content == null ? "" : content;
		}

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
			writeString(out, 1, content);
			out.writeInt64(2, timestamp);
		}

		@Override
		boolean readField(CodedInputStream in, int fieldNumber) throws IOException {
			switch (fieldNumber) {
			case 1: content = in.readString(); return true;
			case 2: timestamp = in.readInt64(); return true;
			default: return false;
			}
		}

		public static final class Builder {
			private final C2SReq message = new C2SReq();

			public Builder setContent(String content) {
				message.content = content;
				return this;
			}

			public Builder setTimestamp(long timestamp) {
				message.timestamp = timestamp;
				return this;
			}

			public C2SReq build() {
				return message;
			}
		}
	}
}
