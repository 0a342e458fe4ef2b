package com.ralsario.imsdk.data.core.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Notice that this login was pushed offline by another login of the same user.
 */
public final class KickOut {

	public static final class KickOutMsg extends LiteMessage {
		private String content;

		public String getContent() {
			return content == null ? "" : content;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static KickOutMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return parse(new KickOutMsg(), data);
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
			private final KickOutMsg message = new KickOutMsg();

			public Builder setContent(String content) {
				message.content = content;
				return this;
			}

			public KickOutMsg build() {
				return message;
			}
		}
	}
}
