package com.ralsario.imsdk.data.core.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Message the server pushes to a client (push payload as JSON text).
 */
public final class S2C {

	public static final class S2CMsg extends LiteMessage {
		private String content;

		public String getContent() {
			return content == null ? "" : content;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static S2CMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return parse(new S2CMsg(), data);
		}

		@Override
		void writeFields(CodedOutputStream out) throws IOException {
			writeString(out, 1, content);
		}

		@Override
		boolean readField(CodedInputStream in, int fieldNumber) throws IOException {
			if (fieldNumber == 1) {
				content = in.readString();
				return true;
			}
			return false;
		}

		public static final class Builder {
			private final S2CMsg message = new S2CMsg();

			public Builder setContent(String content) {
				message.content = content;
				return this;
			}

			public S2CMsg build() {
				return message;
			}
		}
	}
}
